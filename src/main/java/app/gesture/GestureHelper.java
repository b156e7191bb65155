/*
 * Pairs a SimpleGestureAdapter with a GestureDetector built around it; touch events fed to
 * detector end up in the adapter.
 */
package app.gesture;

import android.content.Context;
import android.view.GestureDetector;

public final class GestureHelper {
    public final SimpleGestureAdapter listener;
    public final android.view.GestureDetector detector;

    public GestureHelper(Context context, SimpleGestureAdapter listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, listener);
    }
}
