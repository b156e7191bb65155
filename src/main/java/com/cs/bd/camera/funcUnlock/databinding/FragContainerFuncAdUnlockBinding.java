/*
 * Implements ViewBinding with no view fields, and its getRoot returns null.
 */
package com.cs.bd.camera.funcUnlock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragContainerFuncAdUnlockBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
