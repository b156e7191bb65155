/*
 * Click listener that forwards each click, along with the clicked view, to one of four static
 * handlers picked by the type set at construction. Type 0 goes to the album activity, 1 to face
 * aging, 2 to young face, and any other value to SearchView's handler. The callback field is typed
 * as KeyEvent.Callback, which both Android views and activities implement, so one field can carry
 * either. An object of the wrong kind for the type fails with ClassCastException only when the
 * click happens.
 */
package com.cs.bd.album;

import android.view.KeyEvent;
import android.view.View;

public final class AlbumClickListener implements View.OnClickListener {

    public final int type;
    public final KeyEvent.Callback callback;

    public AlbumClickListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                com.cs.bd.album.AlbumActivity.dismissGuildView((View) callback,view);
                break;
            case 1:
                com.cs.bd.oldface.FaceAgingActivity.onChangePicRetryClick((com.cs.bd.oldface.FaceAgingActivity) callback,view);
                break;
            case 2:
                com.cs.bd.youngFace.YoungFaceActivity.onChangeOtherPicClicked((com.cs.bd.youngFace.YoungFaceActivity) callback,view);
                break;
            default:
                com.google.android.material.search.SearchView.l1IIIIlllIII((com.google.android.material.search.SearchView) callback,view);
                break;
        }
    }
}
