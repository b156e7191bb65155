/*
 * Part of the XPopup replacement (see com.lxj.xpopup.XPopup): a popup at the bottom of the
 * screen; its content is the first child of bottomPopupContainer.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {

    protected final FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        // A plain FrameLayout; XPopup's bottom container can be dragged down to close the popup.
        bottomPopupContainer = new FrameLayout(context);
        addView(bottomPopupContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected ViewGroup getContentContainer() {
        return bottomPopupContainer;
    }
}
