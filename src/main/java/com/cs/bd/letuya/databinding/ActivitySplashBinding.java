/*
 * Looks up the splash layout's seven child views once and keeps them in final fields, so the
 * activity reads them with no repeated lookups. There are two ways to build one: inflate inflates
 * the layout and hands its root to bind, or bind is called on a view that is already inflated.
 * bind fails fast: any missing id throws a NullPointerException naming that id, so this class and
 * the layout must change together. The root must itself be a FrameLayout, which the constructor's
 * cast requires.
 */
package com.cs.bd.letuya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cs.bd.letuya.R;

/**
 * Holds the views of the splash page (layout activity_splash): the main panel (logo, app name,
 * progress) and the user-agreement panel.
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * The inflated root, kept private and returned through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout flUserAgreement;
    @NonNull
    public final ImageView imageViewLogo;
    /**
     * Typed as the Lottie view, so the layout's view with this id must be a LottieAnimationView,
     * or bind fails with a ClassCastException.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationViewProgressBar;
    @NonNull
    public final TextView textViewAppName;
    @NonNull
    public final TextView tvAgree;
    @NonNull
    public final TextView tvDisagree;
    @NonNull
    public final TextView tvUserAgreement;

    /**
     * Private: instances come only from bind, after every view has been found.
     */
    private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flUserAgreement,
        @NonNull ImageView imageViewLogo, @NonNull LottieAnimationView lottieAnimationViewProgressBar,
        @NonNull TextView textViewAppName, @NonNull TextView tvAgree, @NonNull TextView tvDisagree,
        @NonNull TextView tvUserAgreement) {
        this.rootView = rootView;
        this.flUserAgreement = flUserAgreement;
        this.imageViewLogo = imageViewLogo;
        this.lottieAnimationViewProgressBar = lottieAnimationViewProgressBar;
        this.textViewAppName = textViewAppName;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
        this.tvUserAgreement = tvUserAgreement;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still builds the root's layout params from the parent;
        // attaching, when asked for, happens just below.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both creation paths end in bind, so the same checks cover new and existing views.
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails it still holds the missing view's
        // id for the error below.
        int id = R.id.fl_user_agreement;
        FrameLayout flUserAgreement = ViewBindings.findChildViewById(rootView, id);
        // The nested checks follow the ids in alphabetical order, and the first null ends the
        // chain.
        if (flUserAgreement != null) {
            id = R.id.image_view_logo;
            ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLogo != null) {
                id = R.id.lottie_animation_view_progress_bar;
                LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.text_view_app_name;
                    TextView textViewAppName = ViewBindings.findChildViewById(rootView, id);
                    if (textViewAppName != null) {
                        id = R.id.tv_agree;
                        TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
                        if (tvAgree != null) {
                            id = R.id.tv_disagree;
                            TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
                            if (tvDisagree != null) {
                                id = R.id.tv_user_agreement;
                                TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
                                if (tvUserAgreement != null) {
                                    // Reached only when all seven views exist; the cast needs the
                                    // root to be a FrameLayout.
                                    return new ActivitySplashBinding((FrameLayout) rootView, flUserAgreement,
                                        imageViewLogo, progress, textViewAppName, tvAgree, tvDisagree,
                                        tvUserAgreement);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Full resource name of the first missing id; a layout without tv_agree, for example,
        // reports a name ending in id/tv_agree.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block; a mismatch shows up as soon as the page binds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
