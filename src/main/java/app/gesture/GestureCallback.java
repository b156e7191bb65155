/*
 * Receives the taps, long presses, down events and scrolls that SimpleGestureAdapter relays from a
 * GestureDetector.
 */
package app.gesture;

import android.view.MotionEvent;

public interface GestureCallback {
    void onDoubleTap(MotionEvent motionEvent);

    void onDown(MotionEvent motionEvent);

    void onEndGesture();

    void onLongPress(MotionEvent motionEvent);

    void onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onSingleTapConfirmed(MotionEvent motionEvent);
}
