/*
 * Implements ViewBinding with no bound views at all; getRoot just returns null.
 */
package com.cs.bd.album.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLoadingViewBinding implements ViewBinding {
  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }
}
