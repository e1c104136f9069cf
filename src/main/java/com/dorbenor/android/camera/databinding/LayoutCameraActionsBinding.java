/*
 * Holds typed references to the camera-actions layout: a count label, a hands-free group with its
 * two text views, arrow, capture, gallery and preview images, and the preview container. Unlike
 * the fragment bindings, this class has no inflate method. Callers must already hold an inflated
 * view, for example an included layout, and pass its root to bind. bind checks nine children by
 * ID, throws naming the first one absent, and otherwise wraps them all in final fields.
 */
package com.dorbenor.android.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class LayoutCameraActionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView countTxt;

  @NonNull
  public final LinearLayout handsFreeContainer;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivCapture;

  @NonNull
  public final AppCompatImageView ivGallery;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final AppCompatTextView tvHandsFree;

  @NonNull
  public final AppCompatTextView tvHandsFreeStatus;

  public LayoutCameraActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView countTxt, @NonNull LinearLayout handsFreeContainer,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivCapture,
      @NonNull AppCompatImageView ivGallery, @NonNull AppCompatImageView ivPreview,
      @NonNull FrameLayout previewContainer, @NonNull AppCompatTextView tvHandsFree,
      @NonNull AppCompatTextView tvHandsFreeStatus) {
    this.rootView = rootView;
    this.countTxt = countTxt;
    this.handsFreeContainer = handsFreeContainer;
    this.ivArrow = ivArrow;
    this.ivCapture = ivCapture;
    this.ivGallery = ivGallery;
    this.ivPreview = ivPreview;
    this.previewContainer = previewContainer;
    this.tvHandsFree = tvHandsFree;
    this.tvHandsFreeStatus = tvHandsFreeStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraActionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each assigns id before searching. If several views are
    // missing, only the first one in this sequence is reported: count_txt, hands_free_container,
    // iv_arrow, iv_capture, iv_gallery, iv_preview, preview_container, tv_hands_free,
    // tv_hands_free_status.
    missingId: {
      id = R.id.count_txt;
      AppCompatTextView countTxt = ViewBindings.findChildViewById(rootView, id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.hands_free_container;
      LinearLayout handsFreeContainer = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeContainer == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      AppCompatImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      AppCompatImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tv_hands_free;
      AppCompatTextView tvHandsFree = ViewBindings.findChildViewById(rootView, id);
      if (tvHandsFree == null) {
        break missingId;
      }

      id = R.id.tv_hands_free_status;
      AppCompatTextView tvHandsFreeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHandsFreeStatus == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of any other type throws ClassCastException here
      // after all nine children were found.
      return new LayoutCameraActionsBinding((RelativeLayout) rootView, countTxt,
          handsFreeContainer, ivArrow, ivCapture, ivGallery, ivPreview, previewContainer,
          tvHandsFree, tvHandsFreeStatus);
    }
    // Reached only by a break, with id set to the missing view's ID; getResourceName gives the
    // name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
