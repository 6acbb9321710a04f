package fendetia.graphview.glyphs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import fendetia.A.Transform;

/**
 * A short example that does the host's part: draws one line per bounding mode and a selected line
 * into a PNG file, and prints hit tests and each glyph
 */
public class LineGlyphExample {

    /**
     * @param args: the path of the PNG file to write
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.out.println("Usage: " + LineGlyphExample.class.getName() + " <out.png>");
            return;
        }
        // model to screen: scaled by 2, shifted by 20 pixels
        Transform trans = new Transform(new AffineTransform(2, 0, 0, 2, 20, 20));
        // The transform doubles and shifts by 20, so the rightmost model x, 195, lands at screen
        // 410, inside the 440 pixel width.
        BufferedImage image = new BufferedImage(440, 280, BufferedImage.TYPE_INT_RGB);
        Graphics2D gc = image.createGraphics();
        gc.setColor(Color.WHITE);
        gc.fillRect(0, 0, image.getWidth(), image.getHeight());

        char[] modes = {'n', 'l', 'c', 's', 'a'};
        LineGlyph[] glyphs = new LineGlyph[modes.length + 1];
        for (int i = 0; i < modes.length; i++) {
            // Line i runs on the screen from (40+80i, 40) to (90+80i, 140).
            glyphs[i] = new LineGlyph(10 + 40 * i, 10, 35 + 40 * i, 60, (byte) modes[i]);
        }
        glyphs[0].label = "line";
        // The label lands at screen (20,160).
        glyphs[0].location = new Point2D.Double(0, 70);
        // On the screen this line runs from (40,200) to (400,240).
        LineGlyph selected = glyphs[modes.length] = new LineGlyph(10, 90, 190, 110);
        for (int i = 0; i < modes.length; i++) {
            glyphs[i].draw(gc, trans, 0);
        }
        // Drawing in mode 1 places the handles, and hit below depends on that placement.
        selected.draw(gc, trans, 1);
        gc.dispose();
        ImageIO.write(image, "png", new File(args[0]));

        System.out.println("hit at the end handle of the selected line: " + selected.hit(400, 240, trans, 0));
        // (220,220) is model (100,100), which lies on the line. (220,180) is model (100,80), 20
        // units off it.
        System.out.println("contains (220,220): " + selected.contains(220, 220, trans));
        System.out.println("contains (220,180): " + selected.contains(220, 180, trans));
        for (LineGlyph glyph : glyphs) {
            System.out.println(glyph);
        }
    }
}
// eof
