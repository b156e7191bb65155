package face;

import android.graphics.PointF;

/**
 * Shared drawing state of the paint helpers.
 */
public final class FaceEngine {

    /** A point the drawing code reuses instead of allocating one per call. */
    public static final PointF SHARED_POINT = new PointF();

    private FaceEngine() {
    }
}
