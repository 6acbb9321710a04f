/*
 * Tests LineGlyph drawing, hit testing and editing through a Transform that doubles model
 * coordinates and shifts them by 20 pixels, so model (x, y) lands at screen (2x + 20, 2y + 20).
 * Drawing goes to a white in-memory image and single pixel colours are checked. Hit tests depend
 * on handle positions set by an earlier draw in mode 1, so each of them draws first.
 */
package fendetia.graphview.glyphs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import fendetia.A.Transform;

public class LineGlyphTest {

    /** model to screen: scaled by 2, shifted by 20 pixels */
    private final Transform trans = new Transform(new AffineTransform(2, 0, 0, 2, 20, 20));

    /**
     * The white background makes every black or grey pixel come from the glyph.
     */
    private BufferedImage draw(LineGlyph glyph, int drawMode) {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D gc = image.createGraphics();
        gc.setColor(Color.WHITE);
        gc.fillRect(0, 0, 200, 200);
        glyph.draw(gc, trans, drawMode);
        gc.dispose();
        return image;
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // Masking away alpha lets black be compared as 0.
        return image.getRGB(x, y) & 0xffffff;
    }

    /** which of four probe pixels about the top end (40,40) are black, as a string of 0 and 1 */
    private String endMarks(char mode) {
        // The line runs from screen (40, 40) down to (40, 140), so the probes below examine its
        // top end.
        LineGlyph glyph = new LineGlyph(10, 10, 10, 60, (byte) mode);
        BufferedImage image = draw(glyph, 0);
        assertEquals(mode, glyph.getBoundingMode());
        // (40, 60) is on the line itself and must be black in every mode.
        assertEquals(0, rgb(image, 40, 60));
        StringBuilder marks = new StringBuilder();
        // Probes 4 to the left, 5 up-left diagonally, 7 above and 4 above the end; which get ink
        // depends on the shape of the end mark.
        for (int[] probe : new int[][] {{-4, 0}, {-5, -5}, {0, -7}, {0, -4}}) {
            marks.append(rgb(image, 40 + probe[0], 40 + probe[1]) == 0 ? '1' : '0');
        }
        return marks.toString();
    }

    @Test
    public void drawModeZeroDrawsTheEndsOfItsBoundingMode() {
        assertEquals("0000", endMarks('n'));
        assertEquals("1000", endMarks('l'));
        assertEquals("1001", endMarks('c'));
        assertEquals("1101", endMarks('s'));
        assertEquals("0011", endMarks('a'));
    }

    @Test
    public void labelIsDrawnAtItsLocation() {
        LineGlyph glyph = new LineGlyph(10, 10, 10, 60);
        glyph.label = "XX";
        // Without a location no label is drawn; location (40, 45) maps to screen (100, 110), whose
        // text then reaches into the probed box above it.
        assertFalse(hasBlack(draw(glyph, 0), new Rectangle(100, 100, 20, 10)));
        glyph.location = new Point2D.Double(40, 45);
        assertTrue(hasBlack(draw(glyph, 0), new Rectangle(100, 100, 20, 10)));
    }

    private static boolean hasBlack(BufferedImage image, Rectangle area) {
        for (int x = area.x; x < area.x + area.width; x++)
            for (int y = area.y; y < area.y + area.height; y++)
                if (rgb(image, x, y) == 0)
                    return true;
        return false;
    }

    @Test
    public void drawModeOneDrawsSelectionBoxAndHandles() {
        // screen (40,40) to (140,90)
        LineGlyph glyph = new LineGlyph(10, 10, 60, 35);
        // Model (10, 10) to (60, 35) maps to screen (40, 40) to (140, 90).
        BufferedImage image = draw(glyph, 1);
        int grey = Color.GRAY.getRGB() & 0xffffff;
        // Grey at the midpoints of the top and bottom edges belongs to the selection box; the
        // centre (90, 65) lies on the line and is black.
        assertEquals(grey, rgb(image, 90, 40));
        assertEquals(grey, rgb(image, 90, 90));
        assertEquals(0, rgb(image, 90, 65));
        // Each handle is an 8 pixel square shifted by -4, so it covers 36 to 44 about corner (40,
        // 40); these probes sit in the outer part of each handle.
        assertEquals(grey, rgb(image, 36, 36));
        assertEquals(grey, rgb(image, 144, 36));
        assertEquals(grey, rgb(image, 36, 94));
        assertEquals(grey, rgb(image, 144, 94));
    }

    @Test
    public void hitGivesTheCodeOfTheHandle() {
        LineGlyph glyph = new LineGlyph(10, 10, 60, 35);
        // The draw places the handles; without it hit would have no positions to test.
        draw(glyph, 1);
        // The end point's handle gives 1 and the start point's 8, with 2 and 4 at the other
        // corners; the middle of the line gives 0.
        assertEquals(1, glyph.hit(140, 90, trans, 0));
        assertEquals(2, glyph.hit(143, 37, trans, 0));
        assertEquals(8, glyph.hit(40, 40, trans, 0));
        assertEquals(4, glyph.hit(40, 90, trans, 0));
        assertEquals(0, glyph.hit(90, 65, trans, 0));

        // a line running up to the left puts its end handle on the top-left corner
        glyph = new LineGlyph(60, 35, 10, 10);
        draw(glyph, 1);
        // Reversing the line moves codes 1 and 8 with the end points, not with the box corners.
        assertEquals(1, glyph.hit(40, 40, trans, 0));
        assertEquals(8, glyph.hit(140, 90, trans, 0));
    }

    @Test
    public void containsAndBounds() {
        LineGlyph glyph = new LineGlyph(10, 10, 60, 35);
        // (90, 66) is one pixel off the line and still counts, (90, 68) does not at width 1, but
        // does at width 3.
        assertTrue(glyph.contains(90, 65, trans));
        assertTrue(glyph.contains(90, 66, trans));
        assertFalse(glyph.contains(90, 68, trans));
        assertFalse(glyph.contains(150, 95, trans));
        glyph.lineWidth = 3;
        assertTrue(glyph.contains(90, 68, trans));
        // The bounds span screen x 40 to 140 and y 40 to 90.
        assertEquals(new Rectangle(40, 40, 100, 50), glyph.getBounds(trans));
    }

    @Test
    public void editingThroughTheTransform() {
        LineGlyph glyph = new LineGlyph(10, 10, 60, 35);
        glyph.location = new Point2D.Double(0, 0);
        // A screen delta of (10, 20) is a model delta of (5, 10) because of the scale of 2; the
        // shift does not apply to deltas, and location moves too.
        glyph.translate(10, 20, trans);
        assertEquals(new Point2D.Double(15, 20), glyph.line.getP1());
        assertEquals(new Point2D.Double(65, 45), glyph.line.getP2());
        assertEquals(new Point2D.Double(5, 10), glyph.location);
        // The model midpoint (40, 32.5) maps to screen (100, 85).
        assertEquals(new Point2D.Double(100, 85), glyph.getCenter(trans));

        // Only the end point moves, to the model point of screen (200, 100): ((200 - 20) / 2, (100
        // - 20) / 2) = (90, 40).
        glyph.resize(200, 100, trans);
        assertEquals(new Point2D.Double(15, 20), glyph.line.getP1());
        assertEquals(new Point2D.Double(90, 40), glyph.line.getP2());

        glyph = new LineGlyph(0, 0, 2, 0);
        glyph.location = new Point2D.Double(1, 1);
        // Rotating 90 degrees about the midpoint (1, 0) takes (0, 0) to (1, -1), (2, 0) to (1, 1),
        // and location (1, 1) to (0, 0).
        glyph.rotateAbout(90);
        assertEquals(1, glyph.line.getX1(), 1e-9);
        assertEquals(-1, glyph.line.getY1(), 1e-9);
        assertEquals(1, glyph.line.getY2(), 1e-9);
        assertEquals(0, glyph.location.getX(), 1e-9);
        assertEquals(0, glyph.location.getY(), 1e-9);

        glyph = new LineGlyph(0, 10, 5, 0);
        // The end points are expected to swap so that (5, 0) comes first; a second call keeps that
        // order, so the swap does not toggle.
        glyph.updateOrientation(trans);
        assertEquals(new Point2D.Double(5, 0), glyph.line.getP1());
        glyph.updateOrientation(trans);
        assertEquals(new Point2D.Double(5, 0), glyph.line.getP1());
    }

    @Test
    public void toStringWritesTypeCoordinatesAndBaseFields() {
        LineGlyph glyph = new LineGlyph(1, 2, 3, 4.5, (byte) 's');
        // Type code, both end points, then the base fields, with colours as six hex digits and fc
        // null while unset.
        assertEquals("t=l x1=1.0 y1=2.0 x2=3.0 y2=4.5 b=s w=1 oc=#000000 fc=null", glyph.toString());
        glyph.label = "a";
        glyph.location = new Point2D.Double(1, 2);
        glyph.fillColor = Color.RED;
        assertEquals("t=l x1=1.0 y1=2.0 x2=3.0 y2=4.5 b=s w=1 oc=#000000 fc=#ff0000 label=a lx=1.0 ly=2.0",
                glyph.toString());
    }
}
// eof
