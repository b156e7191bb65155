/*
 * Binds a view inflated elsewhere from the camera layout, exposing its FrameLayout root, a hint
 * TextView and an io.fotoapparat CameraView. bind only finds views; it inflates nothing and
 * attaches nothing.
 */
package com.cs.bd.album.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.album.R;

import io.fotoapparat.view.CameraView;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CameraView cameraView;

  /**
   * Keeps the references as passed; bind performs the null checks before calling it.
   */
  public FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView hintText,
      @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.cameraView = cameraView;
  }

  /**
   * Binds a view inflated from fragment_camera; throws if a required view is missing.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    TextView hintText = ViewBindings.findChildViewById(rootView, R.id.camera_tips_permission);
    CameraView cameraView = ViewBindings.findChildViewById(rootView, R.id.camera_view);
    // Both lookups run first, and the message does not say which of the two ids was missing.
    if (hintText == null || cameraView == null) {
      throw new NullPointerException("Missing required view in fragment_camera");
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new FragmentCameraBinding((FrameLayout) rootView, hintText, cameraView);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
