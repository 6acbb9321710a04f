package fendetia.A;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Plane geometry helpers; angles are in degrees, positive from the x axis towards the y axis
 */
public class Geometry {

    /**
     * rotates a point about a center
     *
     * @param pt:      the point to rotate
     * @param degrees: the angle
     * @param center:  the center of the rotation
     * @return the rotated point
     */
    public static Point2D rotatePoint(Point2D pt, double degrees, Point2D center) {
        // Degrees become radians. On a screen with y pointing down, a positive angle turns
        // clockwise.
        return AffineTransform.getRotateInstance(Math.toRadians(degrees), center.getX(), center.getY())
                .transform(pt, null);
    }

    /**
     * the angle at vertex from a to b, so that rotating a by it about vertex brings it onto the ray
     * from vertex through b
     */
    public static double angleBetween(Point2D vertex, Point2D a, Point2D b) {
        // The difference of two atan2 values is not normalized and lies in (-360, 360). With
        // vertex at the origin, a = (1,0) and b = (0,1) give 90.
        return Math.toDegrees(Math.atan2(b.getY() - vertex.getY(), b.getX() - vertex.getX())
                - Math.atan2(a.getY() - vertex.getY(), a.getX() - vertex.getX()));
    }
}
// eof
