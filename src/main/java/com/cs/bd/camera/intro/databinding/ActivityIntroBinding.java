/*
 * Wraps an inflated activity_intro tree in final fields, so callers reach its four child views
 * without repeated lookups. inflate builds the tree with no parent, casts the root to
 * ConstraintLayout and passes each view found by id to the constructor.
 */
package com.cs.bd.camera.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.videoPlayer.VideoContainer;

/**
 * Binding for activity_intro. Its ConstraintLayout root holds the try button's shadow card, the
 * close image, the try text and the video container.
 */
public final class ActivityIntroBinding implements ViewBinding {

    @NonNull
    public final CardView btnShadow;

    @NonNull
    public final ImageView imageViewClose;
    @NonNull
    public final TextView tvTry;
    @NonNull
    public final VideoContainer videoContainer;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Public, so a caller can also build a binding from views it already holds. The constructor
     * only stores what it is given.
     */
    public ActivityIntroBinding(@NonNull ConstraintLayout rootView,
                                @NonNull CardView btnShadow,
                                @NonNull ImageView imageViewClose,
                                @NonNull TextView tvTry,
                                @NonNull VideoContainer videoContainer) {
        this.rootView = rootView;
        this.btnShadow = btnShadow;
        this.imageViewClose = imageViewClose;
        this.tvTry = tvTry;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached with no parent. The cast below throws ClassCastException if the root
        // is not a ConstraintLayout.
        View root = inflater.inflate(com.cs.bd.camera.intro.R.layout.activity_intro, null, false);
        // Each findViewById result is passed straight into its matching field, and that result is
        // null when an id is absent.
        return new ActivityIntroBinding((ConstraintLayout) root,
                root.findViewById(com.cs.bd.camera.intro.R.id.btn_shadow),
                root.findViewById(com.cs.bd.camera.intro.R.id.imageView_close),
                root.findViewById(com.cs.bd.camera.intro.R.id.tv_try),
                root.findViewById(com.cs.bd.camera.intro.R.id.video_container));
    }
}
