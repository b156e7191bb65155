package com.cs.bd.camera.oldFace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.framework.widget.view.RoundImageView;

/**
 * Has the same fields and argument order as ActivityFaceAgingBinding. The three RoundImageView and
 * LinearLayout arguments are positional, so mixing them up compiles silently.
 */
public final class ActivityYoungAgingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView originalImage;
    @NonNull
    public final RoundImageView photoOne;
    @NonNull
    public final RoundImageView photoTwo;
    @NonNull
    public final RoundImageView photoThree;
    @NonNull
    public final ImageView maleIcon;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final ImageView saveButton;
    @NonNull
    public final LinearLayout optionLayoutOne;
    @NonNull
    public final LinearLayout optionLayoutTwo;
    @NonNull
    public final LinearLayout optionLayoutThree;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout footerLayout;

    public ActivityYoungAgingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull ImageView originalImage, @NonNull RoundImageView photoOne,
            @NonNull RoundImageView photoTwo, @NonNull RoundImageView photoThree,
            @NonNull ImageView maleIcon, @NonNull ImageView shareButton,
            @NonNull ImageView saveButton, @NonNull LinearLayout optionLayoutOne,
            @NonNull LinearLayout optionLayoutTwo, @NonNull LinearLayout optionLayoutThree,
            @NonNull LinearLayout bottomLayout, @NonNull LinearLayout topLayout,
            @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout contentLayout,
            @NonNull RelativeLayout footerLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.originalImage = originalImage;
        this.photoOne = photoOne;
        this.photoTwo = photoTwo;
        this.photoThree = photoThree;
        this.maleIcon = maleIcon;
        this.shareButton = shareButton;
        this.saveButton = saveButton;
        this.optionLayoutOne = optionLayoutOne;
        this.optionLayoutTwo = optionLayoutTwo;
        this.optionLayoutThree = optionLayoutThree;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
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
