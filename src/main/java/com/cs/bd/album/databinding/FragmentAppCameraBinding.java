/*
 * Inflates fragment_app_camera and binds its required views into final fields. inflate checks the
 * ids one by one inside a labeled block: it stores each id in id before the lookup, and a null
 * result breaks out of the block. The code after the block therefore reports exactly the first id
 * that was not found. Only when every lookup succeeds does the block return a binding;
 * function_layout and iv_confirm must be present but are not stored.
 */
package com.cs.bd.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cs.bd.album.R;

public final class FragmentAppCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout displayFunctionLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout faceAlignLayout;

  @NonNull
  public final FrameLayout guildLayout;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final ImageView captureImage;

  @NonNull
  public final ImageView changeImage;

  @NonNull
  public final ImageView displayImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RelativeLayout confirmLayout;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views as given, without null checks; inflate is the path that guarantees each one
   * was found.
   */
  public FragmentAppCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout displayFunctionLayout, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout faceAlignLayout, @NonNull FrameLayout guildLayout,
      @NonNull ImageView albumImage, @NonNull ImageView cancelImage,
      @NonNull ImageView captureImage, @NonNull ImageView changeImage,
      @NonNull ImageView displayImage, @NonNull ImageView backImage,
      @NonNull RelativeLayout confirmLayout, @NonNull TextView tipsText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.displayFunctionLayout = displayFunctionLayout;
    this.flContainer = flContainer;
    this.faceAlignLayout = faceAlignLayout;
    this.guildLayout = guildLayout;
    this.albumImage = albumImage;
    this.cancelImage = cancelImage;
    this.captureImage = captureImage;
    this.changeImage = changeImage;
    this.displayImage = displayImage;
    this.backImage = backImage;
    this.confirmLayout = confirmLayout;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  /**
   * Inflates the layout without attaching it and binds its required direct children;
   * throws if one of them is missing.
   */
  @NonNull
  public static FragmentAppCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null and, with attach false, only supplies layout params; the caller adds
    // getRoot to a container itself.
    View rootView = inflater.inflate(R.layout.fragment_app_camera, parent, false);
    // Declared outside the block so that its last value survives the break and identifies the
    // missing view.
    int id;
    // Single exit for every failed lookup: the success path returns from inside, so control leaves
    // the block normally only through a break.
    missingId: {
      id = R.id.display_function_layout;
      LinearLayout displayFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayFunctionLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_face_align;
      FrameLayout faceAlignLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceAlignLayout == null) {
        break missingId;
      }

      id = R.id.fl_guild;
      FrameLayout guildLayout = ViewBindings.findChildViewById(rootView, id);
      if (guildLayout == null) {
        break missingId;
      }

      // Must exist for binding to succeed even though the view is then dropped; removing this
      // check would let a layout without function_layout bind.
      id = R.id.function_layout;
      RelativeLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView albumImage = ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      ImageView captureImage = ViewBindings.findChildViewById(rootView, id);
      if (captureImage == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView changeImage = ViewBindings.findChildViewById(rootView, id);
      if (changeImage == null) {
        break missingId;
      }

      // Checked in the same way as function_layout: its presence is required, but the view is not
      // kept in any field.
      id = R.id.iv_confirm;
      ImageView confirmImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmImage == null) {
        break missingId;
      }

      id = R.id.iv_display;
      ImageView displayImage = ViewBindings.findChildViewById(rootView, id);
      if (displayImage == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      RelativeLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. Six arguments are ImageViews
      // and three are FrameLayouts, so swapping two of them would still compile but put the wrong
      // view in a field.
      return new FragmentAppCameraBinding((ConstraintLayout) rootView, displayFunctionLayout,
          flContainer, faceAlignLayout, guildLayout, albumImage, cancelImage, captureImage,
          changeImage, displayImage, backImage, confirmLayout, tipsText, titleText);
    }
    // Reached only through a break. For example, if iv_capture is absent, id still holds
    // R.id.iv_capture, the message ends with its resource name, and iv_change onward are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
