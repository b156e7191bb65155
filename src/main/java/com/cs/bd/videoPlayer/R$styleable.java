package com.cs.bd.videoPlayer;

/**
 * Attributes that can be used with a {@code VideoContainer}.
 *
 * @see #VideoContainer_layout_round_radius
 */
public final class R$styleable {

    public static final int[] VideoContainer = new int[] {
            2130903808
    };


    /**
     * Index into VideoContainer, so keep it in step with the array order.
     */
    public static final int VideoContainer_layout_round_radius = 0;

}
