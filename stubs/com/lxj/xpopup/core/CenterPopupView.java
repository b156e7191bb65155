/*
 * Part of the XPopup replacement (see com.lxj.xpopup.XPopup): a popup in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
