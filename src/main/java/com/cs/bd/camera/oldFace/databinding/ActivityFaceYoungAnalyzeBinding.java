/*
 * Binds the four views of the activity_face_young_analyze layout to typed final fields. Either
 * inflate method builds the layout and forwards its root to bind. bind casts the root, and the
 * private constructor then resolves each view by id once.
 */
package com.cs.bd.camera.oldFace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.cs.bd.camera.oldFace.R;

/**
 * The young-face scan screen; the same views as ActivityFaceAnalyzeBinding.
 */
public final class ActivityFaceYoungAnalyzeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivOriginal;
    @NonNull
    public final ImageView ivScanning;
    @NonNull
    public final LottieAnimationView lavScanning;
    @NonNull
    public final FragmentContainerView fcvUnlock;

    private ActivityFaceYoungAnalyzeBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ivOriginal = rootView.findViewById(R.id.iv_original);
        this.ivScanning = rootView.findViewById(R.id.iv_scanning);
        this.lavScanning = rootView.findViewById(R.id.lav_scanning);
        this.fcvUnlock = rootView.findViewById(R.id.fcv_unlock);
    }

    @NonNull
    public static ActivityFaceYoungAnalyzeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceYoungAnalyzeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the layout root, while parent
        // still shapes its layout params. The root is added to parent by hand only if
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_face_young_analyze, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceYoungAnalyzeBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given root is not a ConstraintLayout.
        return new ActivityFaceYoungAnalyzeBinding((ConstraintLayout) rootView);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
