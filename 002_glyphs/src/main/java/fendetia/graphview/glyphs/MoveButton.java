/*
 * Paints a small move icon at the button's top-left corner. In style 1 it is a 10-pixel circle; in
 * any other style it is an 8-pixel square. Either way the icon has a cross through its centre and
 * short ticks across each arm near the edge.
 */
package fendetia.graphview.glyphs;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * the move button
 */
public class MoveButton extends ButtonBase implements IButton {

    /**
     * constructor
     *
     * @param x
     * @param y
     */
    public MoveButton(byte x, byte y) {
        // Both coordinates are bytes and are passed unchanged to ButtonBase.
        super(x, y);
    }

    /**
     * draw this button
     *
     * @param gc
     */
    public void draw(Graphics2D gc) {
        Point pt = getTopLeftCorner();
        if (style == 1) {
            gc.drawOval(pt.x, pt.y, 10, 10);
            // The centre is half the 10-pixel size from the corner, and the cross arms stop one
            // pixel short of the frame.
            int centerx = pt.x + 5, centery = pt.y + 5;
            gc.drawLine(pt.x + 1, centery, pt.x + 10 - 1, centery);
            gc.drawLine(centerx, pt.y + 1, centerx, pt.y + 10 - 1);


            // Short three-pixel ticks sit two pixels in from each side, across the ends of the
            // cross.
            gc.drawLine(pt.x + 2, centery - 1, pt.x + 2, centery + 1);
            gc.drawLine(pt.x + 10 - 2, centery - 1, pt.x + 10 - 2, centery + 1);

            gc.drawLine(centerx - 1, pt.y + 2, centerx + 1, pt.y + 2);
            gc.drawLine(centerx - 1, pt.y + 10 - 2, centerx + 1, pt.y + 10 - 2);
        } else {
            gc.drawRect(pt.x, pt.y, 8, 8);
            // Uses the same layout scaled to the 8-pixel square, with its centre offset by 4.
            int centerx = pt.x + 4, centery = pt.y + 4;
            gc.drawLine(pt.x + 1, centery, pt.x + 8 - 1, centery);
            gc.drawLine(centerx, pt.y + 1, centerx, pt.y + 8 - 1);

            gc.drawLine(pt.x + 2, centery - 1, pt.x + 2, centery + 1);
            gc.drawLine(pt.x + 8 - 2, centery - 1, pt.x + 8 - 2, centery + 1);

            gc.drawLine(centerx - 1, pt.y + 2, centerx + 1, pt.y + 2);
            gc.drawLine(centerx - 1, pt.y + 8 - 2, centerx + 1, pt.y + 8 - 2);
        }
    }

}
// eof
