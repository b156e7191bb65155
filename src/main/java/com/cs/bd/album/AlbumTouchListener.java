/*
 * Touch listener that forwards each touch to one of two static handlers by type: 0 goes to the
 * album activity and any other value to SearchView. The handler's boolean is returned unchanged as
 * the consumed flag.
 */
package com.cs.bd.album;

import android.view.MotionEvent;
import android.view.View;

public final class AlbumTouchListener implements View.OnTouchListener {

    public final int type;

    public AlbumTouchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean isConsume;
        switch (type) {
            case 0:
                isConsume = com.cs.bd.album.AlbumActivity.consumeTouch(v, event);
                break;
            default:
                isConsume = com.google.android.material.search.SearchView.ll1llI11l(v, event);
                break;
        }
        return isConsume;
    }
}
