/*
 * Routes a view click to one of two static picture-change handlers, chosen by the integer type: 0
 * goes to FaceAgingActivity and any other value goes to YoungFaceActivity.
 */
package com.cs.bd.oldface;

import android.view.View;

import com.cs.bd.album.uibase.AlbumBaseActivity;
import com.cs.bd.youngFace.YoungFaceActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumBaseActivity activity;

    public ActivityClickListener(AlbumBaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored activity must belong to the class the type selects, or the cast throws
        // ClassCastException when the click happens.
        switch (type) {
            case 0:
                FaceAgingActivity.onChangePicClick((FaceAgingActivity) activity, view);
                return;
            default:
                YoungFaceActivity.onChangePicClicked((YoungFaceActivity) activity, view);
                return;
        }
    }
}
