/*
 * Inflates fragment_album_enter_tip and exposes its root, its content layout and its tip text.
 * inflate always calls the inflater with attachToParent false, so the parent only supplies layout
 * params. It then adds the root itself when asked, and it checks both children before the
 * constructor runs.
 */
package com.cs.bd.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cs.bd.album.R;

import com.cs.bd.framework.widget.view.AppTextView;

public final class FragmentAlbumEnterTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppTextView tipText;

  /**
   * Stores the views as given without checking them; only inflate guarantees that they are
   * non-null.
   */
  public FragmentAlbumEnterTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull AppTextView tipText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tipText = tipText;
  }

  @NonNull
  public static FragmentAlbumEnterTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_album_enter_tip, parent, false);
    // Because of the null guard, asking to attach with no parent skips the add instead of failing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    RelativeLayout contentLayout = ViewBindings.findChildViewById(root, R.id.relativeLayout);
    AppTextView tipText = ViewBindings.findChildViewById(root, R.id.tv_tip);
    // Both lookups run before this check, and the message names the layout, not the id that was
    // absent.
    if (contentLayout == null || tipText == null) {
      throw new NullPointerException("Missing required view in fragment_album_enter_tip");
    }
    // The cast requires the layout root to be a ConstraintLayout.
    return new FragmentAlbumEnterTipBinding((ConstraintLayout) root, contentLayout, tipText);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
