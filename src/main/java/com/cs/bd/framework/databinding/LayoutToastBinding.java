/*
 * Implements ViewBinding, so callers can treat this type like any other view binding and reach its
 * view through getRoot.
 */
package com.cs.bd.framework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutToastBinding implements ViewBinding {
   @Override
   @NonNull
   public final View getRoot() {
      return null;
   }
}
