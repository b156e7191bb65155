/*
 * Binds the contact-us dialog layout to typed fields. bind looks up each child view by id under a
 * FrameLayout root and passes them to the constructor. getRoot hands that root back. Callers call
 * bind once on the root and then read the public final fields.
 */
package com.cs.bd.setting.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogContactUsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final LinearLayout wechatIdLayout;
    @NonNull
    public final TextView wechatIdText;
    @NonNull
    public final FrameLayout wrapperLayout;

    /**
     * The argument order differs from the field order: wrapperLayout comes second and
     * wechatIdLayout third. Callers must follow the parameter list, not the field list.
     */
    public DialogContactUsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout wrapperLayout,
        @NonNull LinearLayout wechatIdLayout, @NonNull TextView cancelText,
        @NonNull TextView confirmText, @NonNull TextView descText, @NonNull TextView labelText,
        @NonNull TextView wechatIdText) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.descText = descText;
        this.labelText = labelText;
        this.wechatIdLayout = wechatIdLayout;
        this.wechatIdText = wechatIdText;
        this.wrapperLayout = wrapperLayout;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogContactUsBinding bind(@NonNull View rootView) {
        // wrapperLayout comes from frameLayout_contact_us. The remaining ids are passed in
        // constructor parameter order: wechat-id layout, cancel, confirm, description, label,
        // wechat-id text.
        FrameLayout wrapperLayout = rootView.findViewById(com.cs.bd.setting.R.id.frameLayout_contact_us);
        // The root is cast to FrameLayout, so bind throws ClassCastException for any other view
        // type.
        return new DialogContactUsBinding((FrameLayout) rootView, wrapperLayout,
            rootView.findViewById(com.cs.bd.setting.R.id.linearLayout_wechat_id),
            rootView.findViewById(com.cs.bd.setting.R.id.textView_cancel),
            rootView.findViewById(com.cs.bd.setting.R.id.textView_confirm),
            rootView.findViewById(com.cs.bd.setting.R.id.textView_contact_us_desc),
            rootView.findViewById(com.cs.bd.setting.R.id.textView_label),
            rootView.findViewById(com.cs.bd.setting.R.id.textView_wechat_id));
    }

}
