/*
 * Implements ViewBinding with no view fields and no bind method. Its getRoot returns null instead
 * of a view.
 */
package com.cs.bd.videoPlayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CoverLoadingBinding implements ViewBinding {

    @NonNull
    @Override
    public final View getRoot() {
        return null;
    }

}
