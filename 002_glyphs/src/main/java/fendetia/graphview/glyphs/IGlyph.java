package fendetia.graphview.glyphs;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import fendetia.A.Transform;

/**
 * the glyph operations a graph view calls
 */
public interface IGlyph {

    /**
     * draw the glyph; drawMode 1 = selected, 0 = not selected
     */
    void draw(Graphics2D gc, Transform trans, int drawMode);

    /**
     * the code of the handle at the screen point, 0 for none
     */
    int hit(int x, int y, Transform trans, int threshold);

    /**
     * is the screen point on the glyph
     */
    boolean contains(int x, int y, Transform trans);

    /**
     * the screen box of the glyph
     */
    Rectangle getBounds(Transform trans);

    /**
     * the center of the glyph in screen coordinates
     */
    Point2D getCenter(Transform trans);

    /**
     * move the glyph by a screen delta
     */
    void translate(double dx, double dy, Transform trans);

    /**
     * resize the glyph to the mouse position
     */
    void resize(int x, int y, Transform trans);

    /**
     * rotate the glyph about its center
     */
    void rotateAbout(double degrees);

    /**
     * update the orientation after the glyph was moved
     */
    void updateOrientation(Transform trans);

    /**
     * the bounding modes the glyph can draw
     */
    char[] getSupportedBoundingModes();
}
// eof
