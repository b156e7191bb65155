/*
 * inflate builds the activity_album view tree with no parent and hands it to bind. bind casts the
 * root and calls the private constructor, which resolves each id through find in declaration
 * order. Because find throws on the first absent id, one call reports at most one missing view,
 * and ids after it are never looked up. Apart from the final view references, the binding keeps no
 * state and does not rebind or release anything.
 */
package com.cs.bd.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cs.bd.album.R;

/**
 * Holds the views of the album activity layout, one field per id the activity uses, named after
 * the id. Every field is final and set once by bind, which throws when the layout lacks one of
 * them; getRoot returns the ConstraintLayout root.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumImageRecycler;

  @NonNull
  public final TextView albumTipsPermission;

  @NonNull
  public final TextView albumTipsSelectPic;

  @NonNull
  public final LinearLayout bottomSelector;

  @NonNull
  public final RecyclerView bottomSelectorRecycler;

  @NonNull
  public final FrameLayout flCameraSaveMask;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Typed as plain View, so a view of any class with id fl_mask_full satisfies the assignment.
   */
  @NonNull
  public final View flMaskFull;

  @NonNull
  public final LinearLayout flPermissionDenied;

  @NonNull
  public final LinearLayout flPermissionDeniedForever;

  @NonNull
  public final RecyclerView folderRecycler;

  @NonNull
  public final FrameLayout folderRecyclerContainer;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivSelector;

  @NonNull
  public final LinearLayout llFakePermissionDialog;

  /**
   * Holds the ViewStub itself. Once inflated, a stub removes itself from the hierarchy, so after
   * inflating, the shown view must be taken from ViewStub.inflate's return value, not from this
   * field.
   */
  @NonNull
  public final ViewStub loadingViewStub;

  @NonNull
  public final RecyclerView lvDemoList;

  @NonNull
  public final ImageView navCloseImg;

  @NonNull
  public final RecyclerView rvAlbumRecent;

  @NonNull
  public final LinearLayout selectorLayout;

  @NonNull
  public final TextView tvFakeDialogDenied;

  @NonNull
  public final TextView tvFakeDialogRequestPermission;

  @NonNull
  public final TextView tvFakeDialogTipsDesc;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPermissionNavigate;

  @NonNull
  public final TextView tvPermissionRequest;

  @NonNull
  public final TextView tvSelectedNum;

  /**
   * Also a ViewStub, under the same rule: after inflating, use the view that inflate returns
   * rather than this field.
   */
  @NonNull
  public final ViewStub vbGuide;

  /**
   * The lookup order decides only which id is named when several are missing: the first one in
   * this sequence makes find throw.
   */
  private ActivityAlbumBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    albumImageRecycler = find(rootView, R.id.album_image_recycler);
    albumTipsPermission = find(rootView, R.id.album_tips_permission);
    albumTipsSelectPic = find(rootView, R.id.album_tips_select_pic);
    bottomSelector = find(rootView, R.id.bottom_selector);
    bottomSelectorRecycler = find(rootView, R.id.bottom_selector_recycler);
    flCameraSaveMask = find(rootView, R.id.fl_camera_save_mask);
    flContent = find(rootView, R.id.fl_content);
    flMaskFull = find(rootView, R.id.fl_mask_full);
    flPermissionDenied = find(rootView, R.id.fl_permission_denied);
    flPermissionDeniedForever = find(rootView, R.id.fl_permission_denied_forever);
    folderRecycler = find(rootView, R.id.folder_recycler);
    folderRecyclerContainer = find(rootView, R.id.folder_recycler_container);
    ivPreview = find(rootView, R.id.iv_preview);
    ivSelector = find(rootView, R.id.iv_selector);
    llFakePermissionDialog = find(rootView, R.id.ll_fake_permission_dialog);
    loadingViewStub = find(rootView, R.id.loading_view_stub);
    lvDemoList = find(rootView, R.id.lv_demo_list);
    navCloseImg = find(rootView, R.id.nav_close_img);
    rvAlbumRecent = find(rootView, R.id.rv_album_recent);
    selectorLayout = find(rootView, R.id.selector_layout);
    tvFakeDialogDenied = find(rootView, R.id.tv_fake_dialog_denied);
    tvFakeDialogRequestPermission = find(rootView, R.id.tv_fake_dialog_request_permission);
    tvFakeDialogTipsDesc = find(rootView, R.id.tv_fake_dialog_tips_desc);
    tvFolderName = find(rootView, R.id.tv_folder_name);
    tvOk = find(rootView, R.id.tv_ok);
    tvPermissionNavigate = find(rootView, R.id.tv_permission_navigate);
    tvPermissionRequest = find(rootView, R.id.tv_permission_request);
    tvSelectedNum = find(rootView, R.id.tv_selected_num);
    vbGuide = find(rootView, R.id.vb_guide);
  }

  /**
   * The generic return lets each assignment infer its own view type. A view whose class differs
   * from the field's type therefore fails with ClassCastException at the assignment in the
   * constructor, not inside find.
   */
  private static <T extends View> T find(View rootView, int id) {
    // Searches the views below rootView; the root itself is not matched by id.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Turns the numeric id into its resource name, such as package:id/tv_ok, so the message
      // shows which view the layout lacks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no parent to be resolved against.
    // The caller must put getRoot into the window or container itself.
    return bind(inflater.inflate(R.layout.activity_album, null, false));
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // The cast assumes the layout root is a ConstraintLayout; any other root throws
    // ClassCastException before a single child is looked up.
    return new ActivityAlbumBinding((ConstraintLayout) rootView);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
