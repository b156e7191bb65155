package com.cs.bd.camera.funcUnlock.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.videoPlayer.VideoContainer;

/**
 * View binding for frag_func_ad_unlock. It holds one final reference per child view, fixed at
 * construction.
 */
public final class FragFuncAdUnlockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final VideoContainer videoContainer;

    /**
     * The argument order differs from the field order: the ImageButton comes third and the
     * FrameLayout fourth. Because the types differ, a swapped call fails to compile.
     */
    public FragFuncAdUnlockBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull LinearLayout linearContainer,
                                   @NonNull ImageButton imageButton,
                                   @NonNull FrameLayout frameContainer,
                                   @NonNull TextView titleText,
                                   @NonNull VideoContainer videoContainer) {
        this.rootView = rootView;
        this.linearContainer = linearContainer;
        this.imageButton = imageButton;
        this.frameContainer = frameContainer;
        this.titleText = titleText;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed first, which is the view to attach.
        return rootView;
    }
}
