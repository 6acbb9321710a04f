package fendetia.graphview.glyphs;

import java.awt.Graphics2D;

/**
 * a button drawn on a glyph, such as a selection handle
 */
public interface IButton {

    /**
     * place the button
     *
     * @param x:    screen x of its location
     * @param y:    screen y of its location
     * @param code: the code of the box corner it stands on
     */
    void setLocation(int x, int y, byte code);

    /**
     * draw this button
     */
    void draw(Graphics2D gc);

    /**
     * is the screen point on the drawn button
     */
    boolean hit(int x, int y);
}
// eof
