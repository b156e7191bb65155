/*
 * Holds the view identifier cover_image for the videoPlayer package.
 */
package com.cs.bd.videoPlayer;

public final class R$id {
    public static final int cover_image = 2131231164;
}
