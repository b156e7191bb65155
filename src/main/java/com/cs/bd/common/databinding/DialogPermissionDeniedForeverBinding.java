/*
 * Holds the root FrameLayout of a permission dialog layout along with its navigation text view.
 * The static bind method builds the holder from an inflated root, and getRoot hands that root
 * back.
 */
package com.cs.bd.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPermissionDeniedForeverBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvPermissionNavigate;

    public DialogPermissionDeniedForeverBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.tvPermissionNavigate = textView;
    }

    @Override
    @androidx.annotation.NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPermissionDeniedForeverBinding bind(@NonNull View rootView) {
        // Casting a root that is not a FrameLayout throws ClassCastException; a missing
        // tv_permission_navigate view leaves the field null.
        return new DialogPermissionDeniedForeverBinding((FrameLayout) rootView, rootView.findViewById(com.cs.bd.common.R.id.tv_permission_navigate));
    }

}
