/*
 * A ViewBinding with no view fields and no inflate or bind factory; only getRoot is defined.
 */
package com.cs.bd.camera.oldFace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CoverLoadingBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
