package com.cs.bd.album.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.framework.widget.view.AppTextView;

/**
 * Holds the views of the album activity layout. Every field is final and set once by the
 * constructor, and getRoot returns the ConstraintLayout root.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumRecycler;

  @NonNull
  public final TextView albumNameText;

  @NonNull
  public final TextView albumTipText;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final RecyclerView bottomRecycler;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout enterTipContainer;

  @NonNull
  public final FrameLayout guideContainer;

  @NonNull
  public final RecyclerView demoRecycler;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView captureImage;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * A ViewStub is replaced in the hierarchy when it inflates. This field keeps pointing at the
   * stub, not at the view it inflates.
   */
  @NonNull
  public final ViewStub guideStub;

  @NonNull
  public final RecyclerView folderRecycler;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final RecyclerView recentRecycler;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView folderNameText;

  @NonNull
  public final TextView selectCountText;

  @NonNull
  public final TextView recentTitleText;

  @NonNull
  public final AppTextView demoTitleText;

  @NonNull
  public final AppTextView confirmText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppTextView nextText;

  /**
   * Like guideStub, this still refers to the stub after inflation, not to the inflated view.
   */
  @NonNull
  public final ViewStub loadingStub;

  /**
   * Arguments are assigned strictly by position. Several share a type (RecyclerView, TextView,
   * FrameLayout, AppTextView), so swapping two of the same type still compiles but binds the wrong
   * view. Nothing is checked here: non-null rests only on the annotations.
   */
  public ActivityAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumRecycler, @NonNull TextView albumNameText,
      @NonNull TextView albumTipText, @NonNull RelativeLayout bottomBar,
      @NonNull RecyclerView bottomRecycler, @NonNull FrameLayout bottomContainer,
      @NonNull FrameLayout cameraContainer, @NonNull FrameLayout contentContainer,
      @NonNull FrameLayout enterTipContainer, @NonNull FrameLayout guideContainer,
      @NonNull RecyclerView demoRecycler, @NonNull FrameLayout loadingContainer,
      @NonNull ImageView backImage, @NonNull ImageView captureImage,
      @NonNull LinearLayout bottomLayout, @NonNull ViewStub guideStub,
      @NonNull RecyclerView folderRecycler, @NonNull ImageView arrowImage,
      @NonNull RecyclerView recentRecycler, @NonNull LinearLayout titleLayout,
      @NonNull TextView folderNameText, @NonNull TextView selectCountText,
      @NonNull TextView recentTitleText, @NonNull AppTextView demoTitleText,
      @NonNull AppTextView confirmText, @NonNull TextView emptyText,
      @NonNull TextView titleText, @NonNull AppTextView nextText,
      @NonNull ViewStub loadingStub) {
    this.rootView = rootView;
    this.albumRecycler = albumRecycler;
    this.albumNameText = albumNameText;
    this.albumTipText = albumTipText;
    this.bottomBar = bottomBar;
    this.bottomRecycler = bottomRecycler;
    this.bottomContainer = bottomContainer;
    this.cameraContainer = cameraContainer;
    this.contentContainer = contentContainer;
    this.enterTipContainer = enterTipContainer;
    this.guideContainer = guideContainer;
    this.demoRecycler = demoRecycler;
    this.loadingContainer = loadingContainer;
    this.backImage = backImage;
    this.captureImage = captureImage;
    this.bottomLayout = bottomLayout;
    this.guideStub = guideStub;
    this.folderRecycler = folderRecycler;
    this.arrowImage = arrowImage;
    this.recentRecycler = recentRecycler;
    this.titleLayout = titleLayout;
    this.folderNameText = folderNameText;
    this.selectCountText = selectCountText;
    this.recentTitleText = recentTitleText;
    this.demoTitleText = demoTitleText;
    this.confirmText = confirmText;
    this.emptyText = emptyText;
    this.titleText = titleText;
    this.nextText = nextText;
    this.loadingStub = loadingStub;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
