/*
 * Implements ViewBinding with no view fields and no bind method. Its getRoot returns null.
 */
package com.cs.bd.web.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebBinding implements ViewBinding {

    @NonNull
    @Override
    public final View getRoot() {
        return null;
    }

}
