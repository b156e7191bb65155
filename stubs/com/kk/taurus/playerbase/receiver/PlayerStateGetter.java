/*
 * Part of the small replacement for PlayerBase (com.kk.taurus.playerbase, not served by a
 * registry here): what a cover reads of its player's state.
 */
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {

    /** The player's state code. */
    int getState();

    /** Whether the cover should show over the video in the current state. */
    boolean shouldShowCover();
}
