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
 * Holds one final reference per view of this layout. Nothing is looked up later, so every view
 * must already exist when the constructor runs.
 */
public final class ActivityFaceAgingBinding implements ViewBinding {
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

    /**
     * Arguments come in the same order as the fields. Several share a type, such as the three
     * RoundImageView photos or the LinearLayout options, so swapping two of them still compiles
     * but binds the wrong view.
     */
    public ActivityFaceAgingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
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
     * Returns the ConstraintLayout passed in as rootView, the top of this binding's view tree.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
