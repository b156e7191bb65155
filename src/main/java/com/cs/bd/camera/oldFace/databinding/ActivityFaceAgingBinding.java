/*
 * Binds the sixteen views of the activity_face_aging layout to typed final fields. Callers get an
 * instance from either inflate method, which inflates the layout and passes its root to bind. They
 * can also call bind on a root they inflated themselves. bind casts the root, and the private
 * constructor then looks each view up by id exactly once.
 */
package com.cs.bd.camera.oldFace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cs.bd.camera.oldFace.R;
import com.cs.bd.framework.widget.view.RoundImageView;

/**
 * The face-aging result screen: result and original, the contrast button, the three age slots (50/60/70), Back, Save, Home and Change.
 */
public final class ActivityFaceAgingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivResult;
    @NonNull
    public final ImageView ivOrigin;
    @NonNull
    public final ImageView ivContrast;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnSave;
    @NonNull
    public final LinearLayout llHome;
    @NonNull
    public final LinearLayout llChangePic;
    @NonNull
    public final RelativeLayout rlAging50;
    @NonNull
    public final RelativeLayout rlAging60;
    @NonNull
    public final RelativeLayout rlAging70;
    @NonNull
    public final LinearLayout llAvater50;
    @NonNull
    public final LinearLayout llAvater60;
    @NonNull
    public final LinearLayout llAvater70;
    @NonNull
    public final RoundImageView ivAvater50;
    @NonNull
    public final RoundImageView ivAvater60;
    @NonNull
    public final RoundImageView ivAvater70;

    /**
     * Every field is a fixed reference taken here by id from the root's tree, so swapping a view
     * in the tree later does not update these fields.
     */
    private ActivityFaceAgingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ivResult = rootView.findViewById(R.id.iv_result);
        this.ivOrigin = rootView.findViewById(R.id.iv_origin);
        this.ivContrast = rootView.findViewById(R.id.iv_contrast);
        this.btnBack = rootView.findViewById(R.id.btn_back);
        this.btnSave = rootView.findViewById(R.id.btn_save);
        this.llHome = rootView.findViewById(R.id.ll_home);
        this.llChangePic = rootView.findViewById(R.id.ll_change_pic);
        this.rlAging50 = rootView.findViewById(R.id.rl_aging_50);
        this.rlAging60 = rootView.findViewById(R.id.rl_aging_60);
        this.rlAging70 = rootView.findViewById(R.id.rl_aging_70);
        this.llAvater50 = rootView.findViewById(R.id.ll_avater_50);
        this.llAvater60 = rootView.findViewById(R.id.ll_avater_60);
        this.llAvater70 = rootView.findViewById(R.id.ll_avater_70);
        this.ivAvater50 = rootView.findViewById(R.id.iv_avater_50);
        this.ivAvater60 = rootView.findViewById(R.id.iv_avater_60);
        this.ivAvater70 = rootView.findViewById(R.id.iv_avater_70);
    }

    @NonNull
    public static ActivityFaceAgingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the inflated root gets no layout params
        // generated from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceAgingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while inflating lets the root's layout params be built for it. Attach is
        // always false here, so bind receives the layout root itself. The root is added by hand
        // only when attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_face_aging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceAgingBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout; any other View type throws ClassCastException at
        // this cast.
        return new ActivityFaceAgingBinding((ConstraintLayout) rootView);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
