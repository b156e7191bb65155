/*
 * Routes a click to one of several static handlers chosen by a stored selector, passing the target
 * object cast to that handler's class together with the clicked view.
 */
package com.cs.bd.album.uibase;

import android.view.View;

import com.cs.bd.common.widget.PermissionDeniedForeverBottomSheet;
import com.cs.bd.oldface.FaceAgingActivity;
import com.cs.bd.setting.dialog.ContactUsDialog;
import com.cs.bd.youngFace.YoungFaceActivity;

public final class CancelClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Takes the target before the selector, the reverse of the field order.
     */
    public CancelClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                CommonConfirmDialog.handleCancelClick((CommonConfirmDialog) obj, view);
                return;
            case 1:
                PermissionDeniedForeverBottomSheet.handleNavClick((PermissionDeniedForeverBottomSheet) obj, view);
                return;
            case 2:
                FaceAgingActivity.onSaveClick((FaceAgingActivity) obj, view);
                return;
            case 3:
                ContactUsDialog.onCopyClick((ContactUsDialog) obj, view);
                return;
            // Every selector outside 0 to 3 ends up here, so a mismatched value reaches this
            // handler and throws ClassCastException unless the target really is this activity
            // type.
            default:
                YoungFaceActivity.onSaveClicked((YoungFaceActivity) obj, view);
                return;
        }
    }
}
