package fendetia.A;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * The mapping between model and screen coordinates
 */
public class Transform {
    private final AffineTransform modelToScreen;
    private final AffineTransform screenToModel;

    /**
     * constructor
     *
     * @param modelToScreen: maps model coordinates to screen coordinates, as the host hands it in
     */
    public Transform(AffineTransform modelToScreen) {
        // Copied so that later changes to the caller's transform cannot drift away from the
        // inverse computed next.
        this.modelToScreen = new AffineTransform(modelToScreen);
        try {
            screenToModel = modelToScreen.createInverse();
        } catch (NoninvertibleTransformException e) {
            // A singular transform, such as scale 0, fails here, so the toModel methods cannot
            // fail later.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * maps a model point to the screen, rounded to whole pixels
     */
    public Point toScreen(Point2D model) {
        Point2D screen = modelToScreen.transform(model, null);
        // Rounded, not truncated: 40.5 becomes 41 and 40.4 becomes 40.
        return new Point((int) Math.round(screen.getX()), (int) Math.round(screen.getY()));
    }

    /**
     * maps a screen point to the model
     */
    public Point2D toModel(int x, int y) {
        return screenToModel.transform(new Point2D.Double(x, y), null);
    }

    /**
     * maps a screen point to the model and stores the result in the second argument
     */
    public void toModel(Point2D screen, Point2D model) {
        // The second argument is overwritten; AffineTransform allows the same object to be passed
        // for both.
        screenToModel.transform(screen, model);
    }
}
// eof
