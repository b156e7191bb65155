/*
 * Holds the attribute identifier layout_round_radius. R$styleable.VideoContainer lists this same
 * value at index 0.
 */
package com.cs.bd.videoPlayer;

public final class R$attr {
    public static final int layout_round_radius = 2130903808;
}
