/*
 * Binds the copy-success layout: bind casts the root to LinearLayout and exposes its one text view
 * as messageText.
 */
package com.cs.bd.setting.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogContactUsCopySuccessBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView messageText;

    public DialogContactUsCopySuccessBinding(@NonNull LinearLayout rootView,
        @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogContactUsCopySuccessBinding bind(@NonNull View rootView) {
        // messageText comes from the textView_label id, the same id the contact-us binding uses
        // for labelText. A root that is not a LinearLayout throws ClassCastException.
        return new DialogContactUsCopySuccessBinding((LinearLayout) rootView,
            rootView.findViewById(com.cs.bd.setting.R.id.textView_label));
    }

}
