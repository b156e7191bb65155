package com.cs.bd.camera.intro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.videoPlayer.VideoContainer;

/**
 * Binding for activity_intro. Its ConstraintLayout root holds a card, an image, a text and a video
 * container.
 */
public final class ActivityIntroBinding implements ViewBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final VideoContainer videoContainer;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The root is the first argument even though rootView is declared last among the fields.
     * getRoot returns that argument.
     */
    public ActivityIntroBinding(@NonNull ConstraintLayout rootView,
                                @NonNull CardView cardView,
                                @NonNull ImageView imageView,
                                @NonNull TextView textView,
                                @NonNull VideoContainer videoContainer) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
        this.textView = textView;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
