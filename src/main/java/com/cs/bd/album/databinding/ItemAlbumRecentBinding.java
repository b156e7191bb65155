/*
 * Inflates a single item_album_recent cell whose ConstraintLayout root wraps one ImageView. The
 * root is added to parent only when attachToParent is set, and iv_recent_content must exist or
 * inflate throws.
 */
package com.cs.bd.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cs.bd.album.R;

public final class ItemAlbumRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  public ItemAlbumRecentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public static ItemAlbumRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; parent, if given, only supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_album_recent, parent, false);
    // No null guard: attachToParent true with a null parent throws NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    ImageView imageView = ViewBindings.findChildViewById(root, R.id.iv_recent_content);
    if (imageView == null) {
      throw new NullPointerException("Missing required view with ID: iv_recent_content");
    }
    // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
    return new ItemAlbumRecentBinding((ConstraintLayout) root, imageView);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
