package com.cs.bd.album.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.fotoapparat.view.CameraView;

/**
 * Camera preview binding. The root is a FrameLayout that holds the hint text and the fotoapparat
 * CameraView.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final CameraView cameraView;

  /**
   * Fields are assigned exactly as passed. Non-null holds only by the annotations, and no check is
   * made.
   */
  public FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView hintText,
      @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
