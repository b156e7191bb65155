/*
 * Binds the activity_gender_swap layout, a FrameLayout root holding a ComposeView and a
 * FragmentContainerView. bind casts the root, and the private constructor resolves both children.
 * A missing child therefore throws from bind.
 */
package com.cs.bd.camera.genderSwap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cs.bd.camera.genderSwap.R;

public final class ActivityGenderSwapBinding implements ViewBinding {

    @NonNull
    public final ComposeView composeContainer;

    @NonNull
    public final FragmentContainerView fcvUnlock;

    @NonNull
    public final FrameLayout rootView;

    /**
     * rootView is set first, and find then searches under it, so construction stops at the first
     * missing id.
     */
    private ActivityGenderSwapBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.composeContainer = find(rootView, R.id.compose_container);
        this.fcvUnlock = find(rootView, R.id.fcv_unlock);
    }

    private static <T extends View> T find(View rootView, int id) {
        // ViewBindings.findChildViewById searches the root's children, not the root itself. T is
        // inferred from the field that receives the result, so a view of the wrong type fails at
        // that assignment with ClassCastException.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @NonNull
    public static ActivityGenderSwapBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_gender_swap, null, false));
    }

    @NonNull
    public static ActivityGenderSwapBinding bind(@NonNull View rootView) {
        return new ActivityGenderSwapBinding((FrameLayout) rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
