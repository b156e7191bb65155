/*
 * Routes a touch on a preview view to one of two static handlers, chosen by the integer type: 0
 * goes to FaceAgingActivity and any other value goes to YoungFaceActivity.
 */
package com.cs.bd.oldface;

import android.view.MotionEvent;
import android.view.View;

import com.cs.bd.album.uibase.AlbumBaseActivity;
import com.cs.bd.youngFace.YoungFaceActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final int type;
    public final AlbumBaseActivity activity;

    public ActivityTouchListener(AlbumBaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's boolean is returned unchanged and tells Android whether the touch was
        // consumed; if the type does not match the activity's class, the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                return FaceAgingActivity.onPreviewTouch((FaceAgingActivity) activity, view, motionEvent);
            default:
                return YoungFaceActivity.onPreviewTouch((YoungFaceActivity) activity, view, motionEvent);
        }
    }
}
