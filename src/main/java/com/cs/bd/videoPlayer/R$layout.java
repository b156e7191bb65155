/*
 * Holds the layout identifier cover_loading for the videoPlayer package.
 */
package com.cs.bd.videoPlayer;

public final class R$layout {
    public static final int cover_loading = 2131427500;
}
