/*
 * Models a straight line segment kept in model coordinates and converts it to screen coordinates
 * with a Transform whenever it is drawn, hit-tested or measured. Editing methods change the stored
 * segment in place: translate and resize turn mouse input from screen space into model deltas, and
 * rotateAbout turns the segment about its midpoint. Before painting the ends, draw picks a
 * decoration from the bounding mode. In selection mode it instead places four corner handles on
 * the screen bounding box, and hit later tests against those handle positions. The handles must
 * therefore be placed by a selection-mode draw before hit can report them.
 */
package fendetia.graphview.glyphs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import fendetia.A.Geometry;
import fendetia.A.Transform;

/**
 * A line glyph
 */
public class LineGlyph extends BoundableGlyphBase implements IGlyph {
    /**
     * Holds the only copy of the endpoints; every edit replaces its coordinates in place rather
     * than creating a new segment.
     */
    Line2D line; // line at model scale

    /**
     * constructor
     */
    public LineGlyph() {
        line = new Line2D.Double();
    }

    /**
     * constructor
     *
     * @param x1: x-position of start in model coordinates
     * @param y1: y-position of start in model coordinates
     * @param x2: x-position of end in model coordinates
     * @param y2: y-position of end in model coordinates
     */
    public LineGlyph(double x1, double y1, double x2, double y2) {
        line = new Line2D.Double(x1, y1, x2, y2);
        fillColor = Color.BLACK;
    }

    /**
     * constructor
     *
     * @param src
     * @param snk
     */
    public LineGlyph(Point2D src, Point2D snk) {
        line = new Line2D.Double(src, snk);
    }

    /**
     * constructor
     *
     * @param boundingMode
     */
    public LineGlyph(byte boundingMode) {
        super(boundingMode);
        line = new Line2D.Double();
    }

    /**
     * constructor
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param boundingMode
     */
    public LineGlyph(double x1, double y1, double x2, double y2, byte boundingMode) {
        super(boundingMode);
        line = new Line2D.Double(x1, y1, x2, y2);
    }

    /**
     * constructor
     *
     * @param src
     * @param snk
     * @param boundingMode
     */
    public LineGlyph(Point2D src, Point2D snk, byte boundingMode) {
        super(boundingMode);
        line = new Line2D.Double(src, snk);
    }

    public char[] getSupportedBoundingModes() {
        // Only 'l', 'c', 's' and 'a' get an end decoration in drawEnds; 'n' leaves both ends bare.
        return new char[]{'n', 'l', 'c', 's', 'a'};
    }

    /**
     * updates the line's orientation after its endpoints have been moved into new positions.
     *
     * @param trans
     */
    public void updateOrientation(Transform trans) {
        // place top-most point first

        Point2D startScreen = trans.toScreen(line.getP1());
        // Screen positions are compared rather than model ones, because the transform may flip the
        // y axis between the two spaces.
        Point2D endScreen = trans.toScreen(line.getP2());

        // Equal y values cause no swap, so a horizontal line keeps its current start point.
        if (startScreen.getY() > endScreen.getY()) {
            line.setLine(line.getP2(), line.getP1());
        }
    }


    /**
     * resize glyph
     *
     * @param x     of mouse
     * @param y     of mouse
     * @param trans transformation between screen and model coords
     */
    public void resize(int x, int y, Transform trans) {
        // The start point stays fixed and only the end point follows the mouse, converted into
        // model coordinates.
        line.setLine(line.getP1(), trans.toModel(x, y));
    }


    /**
     * translate a glyph
     *
     * @param dx:    change in x (screen coordinates)
     * @param dy:    change in y (screen coordinates)
     * @param trans: transformation betwee screen and model coords
     */
    public void translate(double dx, double dy, Transform trans) {
        // The screen origin is also mapped into model space so that it can be subtracted, leaving
        // only the scaled part of the move. For example, if toModel(0,0) is (10,10) and
        // toModel(4,6) is (12,13), the model delta is (2,3).
        Point2D o = trans.toModel(0, 0);
        Point2D uneffectedModelPosition = new Point2D.Double();
        trans.toModel(new Point2D.Double(dx, dy), uneffectedModelPosition);
        dx = (uneffectedModelPosition.getX() - o.getX());
        dy = (uneffectedModelPosition.getY() - o.getY());
        line.setLine(line.getX1() + dx,
                line.getY1() + dy, line.getX2() + dx, line.getY2() + dy);
        // The label anchor is optional; when present it moves by the same model delta so that it
        // stays attached to the line.
        if (location != null)
            location.setLocation(location.getX() + dx, location.getY() + dy);
    }

    /**
     * labels such a glyph needs to be able to rotate about its center
     *
     * @param degrees: to rotate around the center
     */
    public void rotateAbout(double degrees) {
        // The midpoint is the pivot, so the length of the line is kept. Rotating (0,0)-(2,0) about
        // (1,0) moves both ends around (1,0).
        Point2D.Double center = new Point2D.Double
                (0.5 * (line.getX1() + line.getX2()), 0.5 * (line.getY1() + line.getY2()));

        line.setLine(Geometry.rotatePoint(line.getP1(), degrees, center),
                Geometry.rotatePoint(line.getP2(), degrees, center));
        // The label anchor is turned about the same midpoint so it keeps its position relative to
        // the line.
        if (location != null)
            location.setLocation(Geometry.rotatePoint(location, degrees, center));
    }


    /**
     * gets the center of the glyph in screen coordinates
     *
     * @param trans: transform needed to map from model coordinates to screen coordinates
     * @return node center
     */
    public Point2D getCenter(Transform trans) {
        // Returns the screen image of the model midpoint, the same point that rotateAbout uses as
        // its pivot.
        return trans.toScreen(new Point2D.Double
                (0.5 * (line.getX1() + line.getX2()), 0.5 * (line.getY1() + line.getY2())));
    }

    /**
     * draw a glyph
     *
     * @param gc
     * @param trans
     * @param drawMode: modus to paint in: 1=select, 0 - no select
     */
    public void draw(Graphics2D gc, Transform trans, int drawMode) {
        {
            // The line itself is always painted in the outline colour and at lineWidth, whatever
            // the draw mode.
            gc.setColor(outlineColor);
            gc.setBackground(null);
            gc.setStroke(getStroke(lineWidth));

            Point startScreen = trans.toScreen(line.getP1());
            Point endScreen = trans.toScreen(line.getP2());
            gc.drawLine(startScreen.x, startScreen.y, endScreen.x, endScreen.y);

            // A label is drawn only when both its text and its model-space anchor are set.
            if (label != null && location != null) {
                Point labelScreen = trans.toScreen(location);
                gc.drawString(label, labelScreen.x, labelScreen.y);
            }


            // Draw mode 0 adds end decorations and mode 1 adds selection handles; any other mode
            // paints just the line and its label.
            if (drawMode == 0) // ends
            {
                drawEnds(gc, startScreen, endScreen);
            } else if (drawMode == 1) // handles
            {
                // draw handles
                Rectangle box = getBounds(trans);
                // Without screen bounds no handles are placed, so their positions from the
                // previous selection draw stay in place.
                if (box == null)
                    return;
                gc.setStroke(getStroke(1));

                gc.setColor(Color.GRAY);
                gc.draw(box);

                // The four handles go on the four corners of the screen bounding box. The first
                // sits on the start point, the second on the end point, and the third and fourth
                // on the two remaining corners. The byte passed with each handle depends on which
                // corner of the box it lands on.
                if (startScreen.getX() < endScreen.getX() && startScreen.getY() < endScreen.getY()) {
                    firstHandle.setLocation((int) startScreen.getX(), (int) startScreen.getY(), (byte) 1);
                    secondHandle.setLocation((int) endScreen.getX(), (int) endScreen.getY(), (byte) 2);
                    thirdHandle.setLocation((int) startScreen.getX(), (int) endScreen.getY(), (byte) 0);
                    fourthHandle.setLocation((int) endScreen.getX(), (int) startScreen.getY(), (byte) 3);
                } else if (startScreen.getX() > endScreen.getX() && startScreen.getY() < endScreen.getY()) {

                    firstHandle.setLocation((int) startScreen.getX(), (int) startScreen.getY(), (byte) 3);
                    secondHandle.setLocation((int) endScreen.getX(), (int) endScreen.getY(), (byte) 0);
                    thirdHandle.setLocation((int) startScreen.getX(), (int) endScreen.getY(), (byte) 2);
                    fourthHandle.setLocation((int) endScreen.getX(), (int) startScreen.getY(), (byte) 1);
                } else if (startScreen.getX() < endScreen.getX() && startScreen.getY() > endScreen.getY()) {
                    firstHandle.setLocation((int) startScreen.getX(), (int) startScreen.getY(), (byte) 0);
                    secondHandle.setLocation((int) endScreen.getX(), (int) endScreen.getY(), (byte) 3);
                    thirdHandle.setLocation((int) startScreen.getX(), (int) endScreen.getY(), (byte) 1);
                    fourthHandle.setLocation((int) endScreen.getX(), (int) startScreen.getY(), (byte) 2);
                } else // if(startScreen.getX() > endScreen.getX() && startScreen.getY() > endScreen.getY())
                {
                    // This branch also catches every case where the two ends share an x or a y
                    // value.
                    firstHandle.setLocation((int) startScreen.getX(), (int) startScreen.getY(), (byte) 2);
                    secondHandle.setLocation((int) endScreen.getX(), (int) endScreen.getY(), (byte) 1);
                    thirdHandle.setLocation((int) startScreen.getX(), (int) endScreen.getY(), (byte) 3);
                    fourthHandle.setLocation((int) endScreen.getX(), (int) startScreen.getY(), (byte) 0);
                }
                firstHandle.draw(gc);
                secondHandle.draw(gc);
                fourthHandle.draw(gc);
                thirdHandle.draw(gc);
            }
        }
    }

    /**
     * draw the ends of the line
     *
     * @param gc
     * @param pt1
     * @param pt2
     */

    private void drawEnds(Graphics2D gc, Point2D pt1, Point2D pt2) {
        // The current colour is saved so it can be restored after disc ends are painted.
        Color colorSave = gc.getColor();
        gc.setStroke(getStroke(lineWidth + 1));
        // Caps the decoration size at 10 pixels.
        final int maxBoxHalfWidth = 10;
        double dist = Point2D.distance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY()) / 2;

        // The size is the smaller of half the screen length and 10, so short lines get small ends.
        // A 12-pixel line gives 6, and a 100-pixel line gives 10.
        double lengthForDiscs = dist < maxBoxHalfWidth ? dist : maxBoxHalfWidth;

        if (getBoundingMode() == 'c') {
            // Each disc is a full 360-degree pie of diameter lengthForDiscs, centred on its end
            // point, with the coordinates cut to whole pixels.
            Arc2D.Double disc1 = new Arc2D.Double
                    ((int) (pt1.getX() - lengthForDiscs / 2), (int) (pt1.getY() - lengthForDiscs / 2), (int) lengthForDiscs, (int) lengthForDiscs,
                            0, 360, Arc2D.PIE);

            Arc2D.Double disc2 = new Arc2D.Double
                    ((int) (pt2.getX() - lengthForDiscs / 2), (int) (pt2.getY() - lengthForDiscs / 2), (int) (lengthForDiscs), (int) (lengthForDiscs),
                            0, 360, Arc2D.PIE);
            gc.setColor(outlineColor);
            gc.draw(disc1);
            gc.draw(disc2);
            // With no fill colour set, the ends are filled black.
            if (fillColor != null)
                gc.setColor(fillColor);
            else
                gc.setColor(Color.BLACK);
            gc.fill(disc1);
            gc.fill(disc2);
            gc.setColor(colorSave);

        } else if (getBoundingMode() == 's') {
            // Geometry.angleBetween gives an angle that is passed through Math.toRadians, so it is
            // read as degrees. It aligns each square with the line direction.
            double ang1 = Geometry.angleBetween(pt1, new Point2D.Double(pt1.getX() + lengthForDiscs / 2, pt1.getY()), pt2);
            // An axis-aligned square of side lengthForDiscs, centred on the end point, which the
            // transform below turns about its own centre.
            Rectangle2D re1 = new Rectangle2D.Double(pt1.getX() - lengthForDiscs / 2, pt1.getY() - lengthForDiscs / 2, lengthForDiscs, lengthForDiscs);
            Point2D rotationCenter1 = new Point2D.Double(re1.getCenterX(), re1.getCenterY());
            AffineTransform rotate1 = new AffineTransform();
            rotate1.rotate(Math.toRadians(ang1), rotationCenter1.getX(), rotationCenter1.getY());
            Shape rect1 = rotate1.createTransformedShape(re1);
            double ang2 = Geometry.angleBetween(pt2, new Point2D.Double(pt2.getX() + lengthForDiscs / 2, pt2.getY()), pt1);
            Rectangle2D re2 = new Rectangle2D.Double(pt2.getX() - lengthForDiscs / 2, pt2.getY() - lengthForDiscs / 2, lengthForDiscs, lengthForDiscs);
            Point2D rotationCenter2 = new Point2D.Double(re2.getCenterX(), re2.getCenterY());
            AffineTransform rotate2 = new AffineTransform();
            rotate2.rotate(Math.toRadians(ang2), rotationCenter2.getX(), rotationCenter2.getY());
            Shape rect2 = rotate2.createTransformedShape(re2);

            gc.setColor(outlineColor);
            gc.draw(rect1);
            gc.draw(rect2);
            if (fillColor != null)
                gc.setColor(fillColor);
            else
                gc.setColor(Color.BLACK);

            gc.fill(rect1);
            gc.fill(rect2);

        } else if (getBoundingMode() == 'l') {
            // A helper point half the decoration size to the right of the end point. Rotating it
            // by the angle plus and minus 90 degrees gives the two ends of a bar through the end
            // point, as long as lengthForDiscs.
            Point2D.Double rMidOfSegment = new Point2D.Double(pt1.getX() + lengthForDiscs / 2, pt1.getY());
            double angle1P = Geometry.angleBetween(pt1, rMidOfSegment, pt2) + 90;
            double angle1M = Geometry.angleBetween(pt1, rMidOfSegment, pt2) - 90;
            Point2D rLeft = Geometry.rotatePoint(rMidOfSegment, angle1P, pt1);
            Point2D rRight = Geometry.rotatePoint(rMidOfSegment, angle1M, pt1);
            Line2D.Double bar1 = new Line2D.Double(rLeft, rRight);
            gc.setColor(outlineColor);
            gc.draw(bar1);


            Point2D.Double rMidOfSegment2 = new Point2D.Double(pt2.getX() + lengthForDiscs / 2, pt2.getY());
            double angle1P2 = Geometry.angleBetween(pt2, rMidOfSegment2, pt1) + 90;
            double angle1M2 = Geometry.angleBetween(pt2, rMidOfSegment2, pt1) - 90;
            Point2D rLeft2 = Geometry.rotatePoint(rMidOfSegment2, angle1P2, pt2);
            Point2D rRight2 = Geometry.rotatePoint(rMidOfSegment2, angle1M2, pt2);

            Line2D.Double bar2 = new Line2D.Double(rLeft2, rRight2);
            gc.draw(bar2);
        } else if (getBoundingMode() == 'a') {
            // Here the helper point lies a full decoration size away. Turning it by plus and minus
            // 145 degrees gives the two back corners of a triangle whose tip is the end point.
            Point2D.Double rMidOfSegment = new Point2D.Double(pt1.getX() + lengthForDiscs, pt1.getY());
            double angle1P = Geometry.angleBetween(pt1, rMidOfSegment, pt2) + 145;
            double angle1M = Geometry.angleBetween(pt1, rMidOfSegment, pt2) - 145;
            Point2D rLeft = Geometry.rotatePoint(rMidOfSegment, angle1P, pt1);
            Point2D rRight = Geometry.rotatePoint(rMidOfSegment, angle1M, pt1);

            // The triangle vertices are cut to whole pixels because Polygon stores int
            // coordinates.
            Polygon poly = new Polygon();
            poly.addPoint((int) pt1.getX(), (int) pt1.getY());
            poly.addPoint((int) rLeft.getX(), (int) rLeft.getY());
            poly.addPoint((int) rRight.getX(), (int) rRight.getY());
            gc.setColor(outlineColor);
            gc.drawPolygon(poly);
            if (fillColor != null)
                gc.setColor(fillColor);
            else
                gc.setColor(Color.BLACK);
            gc.fillPolygon(poly);


            // The second triangle repeats the same construction at the other end, with its angle
            // measured against the start point.
            Point2D.Double rMidOfSegment2 = new Point2D.Double(pt2.getX() + lengthForDiscs, pt2.getY());
            double angle1P2 = Geometry.angleBetween(pt2, rMidOfSegment2, pt1) + 145;
            double angle1M2 = Geometry.angleBetween(pt2, rMidOfSegment2, pt1) - 145;

            Point2D rLeft2 = Geometry.rotatePoint(rMidOfSegment2, angle1P2, pt2);
            Point2D rRight2 = Geometry.rotatePoint(rMidOfSegment2, angle1M2, pt2);

            Polygon poly2 = new Polygon();
            poly2.addPoint((int) pt2.getX(), (int) pt2.getY());
            poly2.addPoint((int) rLeft2.getX(), (int) rLeft2.getY());
            poly2.addPoint((int) rRight2.getX(), (int) rRight2.getY());

            gc.setColor(outlineColor);
            gc.drawPolygon(poly2);
            if (fillColor != null)
                gc.setColor(fillColor);
            else
                gc.setColor(Color.BLACK);
            gc.fillPolygon(poly2);

        }
    }


    /**
     * which component of the glyph was hit, if any?
     *
     * @param x:         screen cord
     * @param y:         screen cord
     * @param trans
     * @param threshold
     * @return 0 = nothing, otherwise a code for the handle that was hit
     */
    public int hit(int x, int y, Transform trans, int threshold) {
        // Handles are tested in a fixed order and the first match wins. Overlapping handles, as on
        // a very short line, therefore favour the end point's handle.
        if (secondHandle.hit(x, y))
            return 1;
        if (fourthHandle.hit(x, y))
            return 2;
        if (firstHandle.hit(x, y))
            return 8;
        if (thirdHandle.hit(x, y))
            return 4;
        return 0;
    }

    /**
     * does the line, as drawn, contain the given screen point, within lineWidth pixels
     *
     * @param x
     * @param y
     * @return true, if the line contains the point
     */
    public boolean contains(int x, int y, Transform trans) {
        // The test runs in screen space, so its tolerance is in pixels whatever the zoom.
        Line2D drawn = new Line2D.Double(trans.toScreen(line.getP1()), trans.toScreen(line.getP2()));
        // The tolerance never drops below one pixel, so a line of width 0 still accepts points
        // within 1 pixel of the segment.
        return drawn.ptSegDist(x, y) <= Math.max(lineWidth, 1);
    }

    public Rectangle getBounds(Transform trans) {
        // Line2D.getBounds returns the smallest integer rectangle around the two projected ends. A
        // horizontal or vertical line gives a box with a zero side.
        return new Line2D.Double(trans.toScreen(line.getP1()), trans.toScreen(line.getP2())).getBounds();
    }

    /**
     * return a string representation of this glyph
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Writes type code 'l' and the four model coordinates as floats, then the base class
        // fields, giving output such as "t=l x1=0.0 y1=0.0 x2=2.0 y2=0.0 ".
        buf.append("t=").append('l').append(" x1=").append((float) line.getP1().getX())
                .append(" y1=").append((float) line.getP1().getY())
                .append(" x2=").append((float) line.getP2().getX())
                .append(" y2=").append((float) line.getP2().getY()).append(" ");

        buf.append(super.toString());
        return buf.toString();
    }
}
// eof
