package com.cs.bd.album.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.framework.widget.view.AppTextView;

/**
 * Enter-tip fragment binding with a ConstraintLayout root. The constructor sets contentLayout and
 * tipText once and never reassigns them.
 */
public final class FragmentAlbumEnterTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppTextView tipText;

  public FragmentAlbumEnterTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull AppTextView tipText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
