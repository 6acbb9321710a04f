package fendetia.graphview.glyphs;

import java.awt.Point;

/**
 * base class of the buttons
 */
public abstract class ButtonBase {
    /**
     * 1 = a 10 pixel circle, else an 8 pixel square
     */
    public int style;

    private final byte offsetX;
    private final byte offsetY;
    private int x;
    private int y;
    private byte code;

    /**
     * constructor
     *
     * @param x: offset in pixels from the button's location to its top-left corner
     * @param y: offset in pixels from the button's location to its top-left corner
     */
    public ButtonBase(byte x, byte y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * place the button
     *
     * @param x:    screen x of its location
     * @param y:    screen y of its location
     * @param code: the code of the box corner it stands on
     */
    public void setLocation(int x, int y, byte code) {
        this.x = x;
        this.y = y;
        this.code = code;
    }

    /**
     * the top-left corner of the button on the screen
     */
    public Point getTopLeftCorner() {
        // With location (140,90) and offsets -4, the corner is (136,86).
        return new Point(x + offsetX, y + offsetY);
    }

    /**
     * is the screen point on the drawn button
     */
    public boolean hit(int x, int y) {
        Point pt = getTopLeftCorner();
        // The radius is half the drawn size, and the centre lies at the top-left corner plus the
        // radius.
        int radius = style == 1 ? 5 : 4;
        double dx = x - pt.x - radius, dy = y - pt.y - radius;
        if (style == 1)
            return dx * dx + dy * dy <= radius * radius;
        // The test is inclusive on both sides, so a square button answers over 9 x 9 pixels.
        return Math.abs(dx) <= radius && Math.abs(dy) <= radius;
    }
}
// eof
