package com.cs.bd.camera.oldFace.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Has the same four fields and the same constructor order as ActivityFaceAnalyzeBinding.
 */
public final class ActivityFaceYoungAnalyzeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView originalImage;
    @NonNull
    public final LottieAnimationView analyzeAnimation;

    public ActivityFaceYoungAnalyzeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton, @NonNull ImageView originalImage,
            @NonNull LottieAnimationView analyzeAnimation) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.originalImage = originalImage;
        this.analyzeAnimation = analyzeAnimation;
    }

    /**
     * Returns the ConstraintLayout given as rootView.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
