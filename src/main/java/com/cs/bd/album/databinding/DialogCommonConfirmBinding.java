/*
 * Wraps an already inflated view whose root is a ConstraintLayout. bind looks up no children, so
 * any ConstraintLayout passed in is accepted as the dialog root.
 */
package com.cs.bd.album.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCommonConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public DialogCommonConfirmBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DialogCommonConfirmBinding bind(@NonNull View rootView) {
    // A root of any other class throws ClassCastException here.
    return new DialogCommonConfirmBinding((ConstraintLayout) rootView);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
