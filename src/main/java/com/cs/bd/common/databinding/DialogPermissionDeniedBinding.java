package com.cs.bd.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPermissionDeniedBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    /**
     * The TextView is accepted but never stored. Only the FrameLayout is kept, and getRoot()
     * returns it.
     */
    public DialogPermissionDeniedBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.rootView = frameLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public final View getRoot() {
        return rootView;
    }

}
