/*
 * Part of the XPopup replacement (see com.lxj.xpopup.XPopup): a loading popup over a custom
 * layout, whose title goes into its tv_title text view when the layout has one.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    private final int layoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected int getImplLayoutId() {
        // A layoutId of 0 leaves this popup empty; XPopup falls back to its own loading layout.
        return layoutId;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        applyTitle();
    }

    private void applyTitle() {
        View root = getPopupImplView();
        if (root == null) {
            return;
        }
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        View titleView = id == 0 ? null : root.findViewById(id);
        if (titleView instanceof TextView) {
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) titleView).setText(title);
        }
    }
}
