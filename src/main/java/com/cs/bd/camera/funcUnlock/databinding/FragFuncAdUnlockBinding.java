/*
 * Turns the frag_func_ad_unlock layout into a typed object holding its root ConstraintLayout and
 * six child views. Both inflate overloads end in bind, which first checks that every required id
 * resolves and only then builds the binding. A layout that lacks a view therefore fails when it is
 * bound, not later when the view is first used.
 */
package com.cs.bd.camera.funcUnlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.camera.funcUnlock.R;
import com.cs.bd.videoPlayer.VideoContainer;

/**
 * View binding for frag_func_ad_unlock: one final reference per view with an id, fixed at
 * construction.
 */
public final class FragFuncAdUnlockBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnUnlock;

    @NonNull
    public final TextView btnUnlockBack;

    @NonNull
    public final FrameLayout flLoading;

    @NonNull
    public final FrameLayout flUnlockVideo;

    @NonNull
    public final TextView tvPreAnimalUnlockTitle;

    @NonNull
    public final VideoContainer vcUnlockVideo;

    /**
     * Private, so instances come only from bind, which has already checked that each view is
     * present.
     */
    private FragFuncAdUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnUnlock,
                                    @NonNull TextView btnUnlockBack, @NonNull FrameLayout flLoading,
                                    @NonNull FrameLayout flUnlockVideo, @NonNull TextView tvPreAnimalUnlockTitle,
                                    @NonNull VideoContainer vcUnlockVideo) {
        this.rootView = rootView;
        this.btnUnlock = btnUnlock;
        this.btnUnlockBack = btnUnlockBack;
        this.flLoading = flLoading;
        this.flUnlockVideo = flUnlockVideo;
        this.tvPreAnimalUnlockTitle = tvPreAnimalUnlockTitle;
        this.vcUnlockVideo = vcUnlockVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, no layout params are generated for the root view.
     */
    @NonNull
    public static FragFuncAdUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragFuncAdUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToParent is always false here, and attaching is done by hand below, so a non-null
        // parent still supplies layout params whether or not the view is attached.
        View root = inflater.inflate(R.layout.frag_func_ad_unlock, parent, false);
        // When attachToParent is true, parent must be non-null or the addView call fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragFuncAdUnlockBinding bind(@NonNull View rootView) {
        // These are the six required ids, all checked before any field is set.
        int[] ids = {R.id.btn_unlock, R.id.btn_unlock_back, R.id.fl_loading, R.id.fl_unlock_video,
                R.id.tv_pre_animal_unlock_title, R.id.vc_unlock_video};
        for (int id : ids) {
            // findViewById also matches rootView itself. On the first absent id the error carries
            // that id's resource name; for example, a layout without btn_unlock_back throws with
            // the name of btn_unlock_back.
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(id));
            }
        }
        // Each view is looked up a second time here. The cast throws ClassCastException if the
        // root is not a ConstraintLayout.
        return new FragFuncAdUnlockBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.btn_unlock),
                rootView.findViewById(R.id.btn_unlock_back), rootView.findViewById(R.id.fl_loading),
                rootView.findViewById(R.id.fl_unlock_video), rootView.findViewById(R.id.tv_pre_animal_unlock_title),
                rootView.findViewById(R.id.vc_unlock_video));
    }
}
