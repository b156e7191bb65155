/*
 * Click listener that forwards each click to a static handler on one of four dialog classes,
 * passing the stored owner cast to that class and the clicked view. Type 0 goes to the album tip
 * dialog, 1 to the common confirm dialog, 2 to the permission-denied sheet, and any other value to
 * the contact-us dialog. The owner is held as LifecycleOwner so that any of these fragments fits
 * one field.
 */
package com.cs.bd.album;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class AlbumDialogClickListener implements View.OnClickListener {

    public final int type;
    public final LifecycleOwner owner;

    public AlbumDialogClickListener(LifecycleOwner owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                AlbumTipDialogFragment.slideOutBottomLayout((AlbumTipDialogFragment) owner,view);
                break;
            case 1:
                com.cs.bd.album.uibase.CommonConfirmDialog.handleConfirmClick(( com.cs.bd.album.uibase.CommonConfirmDialog) owner,view);
                break;
            case 2:
                com.cs.bd.common.widget.PermissionDeniedBottomSheet.handleRequestClick((com.cs.bd.common.widget.PermissionDeniedBottomSheet) owner,view);
                break;
            default:
                com.cs.bd.setting.dialog.ContactUsDialog.onCancelClick((com.cs.bd.setting.dialog.ContactUsDialog) owner,view);
                break;
        }
    }
}
