/*
 * Binds the fragment_document_edit layout, giving typed access to its top and bottom layouts,
 * image views, the page RecyclerView and text views. inflate creates the tree detached, optionally
 * adds it to the parent, and delegates to bind. bind looks up all fifteen child views in
 * alphabetical order of their ids and constructs the binding only if each is found. Otherwise the
 * first missing id is turned into a resource name and thrown as a NullPointerException.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class FragmentDocumentEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Declared as a ConstraintLayout, so the layout element with id btn_upload must be that type for
   * bind to succeed.
   */
  @NonNull
  public final ConstraintLayout btnUpload;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Unlike the other image fields this is a plain ImageView, so the element with id iv_box only
   * needs to be some ImageView.
   */
  @NonNull
  public final ImageView ivBox;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final AppCompatImageView ivCropRotate;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivUploadArrow;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final RecyclerView rvPages;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final AppCompatTextView tvBoxName;

  @NonNull
  public final AppCompatTextView tvBtnText;

  @NonNull
  public final AppCompatTextView tvPageCount;

  @NonNull
  public final AppCompatTextView tvSize;

  /**
   * Arguments are assigned by position; the six AppCompatImageView and four AppCompatTextView
   * parameters can be reordered by mistake without any compile error.
   */
  public FragmentDocumentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout btnUpload,
      @NonNull AppCompatImageView ivBack, @NonNull ImageView ivBox,
      @NonNull AppCompatImageView ivCamera, @NonNull AppCompatImageView ivCropRotate,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivUploadArrow,
      @NonNull AppCompatImageView ivWarning, @NonNull RecyclerView rvPages,
      @NonNull ConstraintLayout topLayout, @NonNull AppCompatTextView tvBoxName,
      @NonNull AppCompatTextView tvBtnText, @NonNull AppCompatTextView tvPageCount,
      @NonNull AppCompatTextView tvSize) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnUpload = btnUpload;
    this.ivBack = ivBack;
    this.ivBox = ivBox;
    this.ivCamera = ivCamera;
    this.ivCropRotate = ivCropRotate;
    this.ivMore = ivMore;
    this.ivUploadArrow = ivUploadArrow;
    this.ivWarning = ivWarning;
    this.rvPages = rvPages;
    this.topLayout = topLayout;
    this.tvBoxName = tvBoxName;
    this.tvBtnText = tvBtnText;
    this.tvPageCount = tvPageCount;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters while attachment is deferred, so the root is added
    // at most once below.
    View root = inflater.inflate(R.layout.fragment_document_edit, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      // findChildViewById searches beneath rootView, and its result is cast to the declared type
      // at assignment, so a wrong element type throws ClassCastException instead of returning
      // null.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ConstraintLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_box;
      ImageView ivBox = ViewBindings.findChildViewById(rootView, id);
      if (ivBox == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_crop_rotate;
      AppCompatImageView ivCropRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivCropRotate == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_upload_arrow;
      AppCompatImageView ivUploadArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadArrow == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.rv_pages;
      // A missing rv_pages leaves every later view unchecked, because the break skips the
      // remaining lookups.
      RecyclerView rvPages = ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_box_name;
      AppCompatTextView tvBoxName = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxName == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      AppCompatTextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      AppCompatTextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      id = R.id.tv_size;
      AppCompatTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; rootView is cast to ConstraintLayout, which
      // fails if the layout's top element has another type.
      return new FragmentDocumentEditBinding((ConstraintLayout) rootView, bottomLayout, btnUpload,
          ivBack, ivBox, ivCamera, ivCropRotate, ivMore, ivUploadArrow, ivWarning, rvPages,
          topLayout, tvBoxName, tvBtnText, tvPageCount, tvSize);
    }
    // For example, if top_layout and tv_size are both absent, the message names only top_layout,
    // since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
