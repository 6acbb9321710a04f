/*
 * Draws a MoveButton in black onto a white 40 by 40 image and checks which pixels it paints under
 * style 1 and style 0, then checks that its hit test matches the shape drawn for each style.
 */
package fendetia.graphview.glyphs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MoveButtonTest {

    /**
     * Each call starts from a fresh white canvas, so pixels from an earlier draw cannot carry
     * over.
     */
    private static BufferedImage draw(MoveButton button) {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D gc = image.createGraphics();
        gc.setColor(Color.WHITE);
        gc.fillRect(0, 0, 40, 40);
        gc.setColor(Color.BLACK);
        button.draw(gc);
        gc.dispose();
        return image;
    }

    private static boolean black(BufferedImage image, int x, int y) {
        // Masking with 0xffffff drops the alpha byte from getRGB, so only the colour channels are
        // compared with black.
        return (image.getRGB(x, y) & 0xffffff) == 0;
    }

    @Test
    public void drawsCircleForStyleOneElseSquare() {
        MoveButton button = new MoveButton((byte) -5, (byte) -5);
        button.setLocation(20, 20, (byte) 0);
        button.style = 1;
        BufferedImage image = draw(button);
        assertTrue(black(image, 20, 15));
        assertTrue(black(image, 15, 20));
        assertTrue(black(image, 25, 20));
        assertTrue(black(image, 20, 20));
        // With the button at (20,20), the corner pixel (15,15) stays white while the edge
        // midpoints are black, which tells a circle from a square of the same reach.
        assertFalse(black(image, 15, 15));
        assertFalse(black(image, 16, 16));

        button.style = 0;
        image = draw(button);
        assertTrue(black(image, 15, 15));
        assertTrue(black(image, 23, 23));
        assertTrue(black(image, 19, 19));
        // Square spans 15 to 23 here.
        assertFalse(black(image, 24, 24));
    }

    @Test
    public void hitFollowsTheDrawnShape() {
        MoveButton button = new MoveButton((byte) -4, (byte) -4);
        button.setLocation(20, 20, (byte) 2);
        assertTrue(button.hit(16, 16));
        assertTrue(button.hit(24, 24));
        // Before style is set, the corners at 16 and 24 hit but 25 misses; after style 1, (16,16)
        // misses while (25,21) hits.
        assertFalse(button.hit(25, 20));
        button.style = 1;
        assertTrue(button.hit(25, 21));
        assertFalse(button.hit(16, 16));
    }
}
// eof
