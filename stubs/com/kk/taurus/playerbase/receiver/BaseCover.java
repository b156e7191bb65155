/*
 * Part of the small replacement for PlayerBase (com.kk.taurus.playerbase, not served by a
 * registry here): a view laid over a video that receives the player's events. The subclass
 * builds the view; the player binds its state getter, then calls onReceiverBind, and tells the
 * cover when its view is attached.
 */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {

    private final View view;
    private PlayerStateGetter playerStateGetter;

    public BaseCover(Context context) {
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    /** Covers of a higher level lie above those of a lower one. */
    public int getCoverLevel() {
        return 0;
    }

    public final View getView() {
        return view;
    }

    public final void bindPlayerStateGetter(PlayerStateGetter getter) {
        playerStateGetter = getter;
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return playerStateGetter;
    }

    public void onReceiverBind() {
    }

    public void onCoverAttachedToWindow() {
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    protected final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    protected final <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }
}
