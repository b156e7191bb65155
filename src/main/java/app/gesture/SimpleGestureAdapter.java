/*
 * Relays GestureDetector events to an optional GestureCallback and does nothing when the callback
 * is null. Two flags shape the behaviour: downResult is what onDown returns, and scrollEnabled
 * decides whether scrolls are forwarded.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SimpleGestureAdapter extends GestureDetector.SimpleOnGestureListener {
    public final GestureCallback callback;
    /**
     * Starts true; it is handed back to GestureDetector as the result of each down event.
     */
    public boolean downResult;
    public boolean scrollEnabled;

    public SimpleGestureAdapter(GestureCallback callback) {
        this.callback = callback;
        this.downResult = true;
        this.scrollEnabled = true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        GestureCallback callback = this.callback;
        if (callback != null) {
            callback.onDoubleTap(motionEvent);
        }
        // Apart from onDown, every result comes from SimpleOnGestureListener, so the adapter never
        // reports these events as consumed.
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        GestureCallback callback = this.callback;

        if (callback != null) {
            callback.onDown(motionEvent);
        }
        return this.downResult;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
        GestureCallback callback = this.callback;
        if (callback != null) {
            callback.onLongPress(motionEvent);
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float f, float f1) {
        GestureCallback callback = this.callback;
        // With scrollEnabled false, the callback misses scrolls while the detector still gets
        // super's result.
        if (callback != null && this.scrollEnabled) {
            callback.onScroll(motionEvent1, motionEvent2, f, f1);
        }
        return super.onScroll(motionEvent1, motionEvent2, f, f1);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        GestureCallback callback = this.callback;
        if (callback != null) {
            callback.onSingleTapConfirmed(motionEvent);
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
