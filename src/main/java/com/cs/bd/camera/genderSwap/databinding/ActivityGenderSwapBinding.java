package com.cs.bd.camera.genderSwap.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for activity_gender_swap: a FrameLayout root holding a ComposeView and a
 * FragmentContainerView.
 */
public final class ActivityGenderSwapBinding implements ViewBinding {

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final FrameLayout rootView;

    public ActivityGenderSwapBinding(@NonNull FrameLayout rootView,
                                     @NonNull ComposeView composeView,
                                     @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the FrameLayout root, which is the view to give setContentView.
        return rootView;
    }
}
