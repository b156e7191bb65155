package com.cs.bd.camera.oldFace.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Keeps final references to the root, the back button, the original image and the Lottie animation
 * view. All four are set once, in the constructor.
 */
public final class ActivityFaceAnalyzeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView originalImage;
    @NonNull
    public final LottieAnimationView analyzeAnimation;

    public ActivityFaceAnalyzeBinding(@NonNull ConstraintLayout rootView,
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
