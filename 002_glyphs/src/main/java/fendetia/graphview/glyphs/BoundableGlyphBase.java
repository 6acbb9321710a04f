package fendetia.graphview.glyphs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/**
 * base class of the glyphs that draw marks at their bounds
 */
public abstract class BoundableGlyphBase {
    /**
     * colour of the outline
     */
    public Color outlineColor = Color.BLACK;
    /**
     * colour of filled marks; null fills black
     */
    public Color fillColor;
    /**
     * line width in pixels
     */
    public int lineWidth = 1;
    /**
     * the label, drawn at location
     */
    public String label;
    /**
     * the label's place in model coordinates; null draws no label
     */
    public Point2D location;

    /**
     * the selection handles, each centred on its corner of the selection box
     */
    protected IButton firstHandle = new MoveButton((byte) -4, (byte) -4);
    /**
     * -4 is half the 8 pixel square of style 0, which centres it on its location. A style 1 circle
     * is 10 pixels wide, so its centre sits one pixel right and down.
     */
    protected IButton secondHandle = new MoveButton((byte) -4, (byte) -4);
    protected IButton thirdHandle = new MoveButton((byte) -4, (byte) -4);
    protected IButton fourthHandle = new MoveButton((byte) -4, (byte) -4);

    private char boundingMode;

    /**
     * constructor, with bounding mode 'n'
     */
    public BoundableGlyphBase() {
        // 'n' is the same default that a LineGlyph built without a mode reports.
        this((byte) 'n');
    }

    /**
     * constructor
     *
     * @param boundingMode
     */
    public BoundableGlyphBase(byte boundingMode) {
        this.boundingMode = (char) boundingMode;
    }

    /**
     * the bounding mode
     */
    public char getBoundingMode() {
        return boundingMode;
    }

    /**
     * set the bounding mode
     */
    public void setBoundingMode(char boundingMode) {
        this.boundingMode = boundingMode;
    }

    /**
     * a stroke of the given width
     */
    public Stroke getStroke(int width) {
        return new BasicStroke(width);
    }

    /**
     * the fields of this class as key=value pairs
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Keys appear in a fixed order, and tests compare the whole string.
        buf.append("b=").append(boundingMode).append(" w=").append(lineWidth)
                .append(" oc=").append(toString(outlineColor)).append(" fc=").append(toString(fillColor));
        if (label != null)
            buf.append(" label=").append(label);
        if (location != null)
            buf.append(" lx=").append((float) location.getX()).append(" ly=").append((float) location.getY());
        return buf.toString();
    }

    private static String toString(Color color) {
        // Only the low 24 bits are kept, dropping alpha, so Color.RED prints as #ff0000.
        return color == null ? "null" : String.format("#%06x", color.getRGB() & 0xffffff);
    }
}
// eof
