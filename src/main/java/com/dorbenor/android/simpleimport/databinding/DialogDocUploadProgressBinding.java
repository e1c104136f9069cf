/*
 * Binds the dialog_doc_upload_progress layout: a ConstraintLayout with a description text, cancel
 * and next texts, a frame holding a CropImageView preview, and a status container with an image
 * and a text. inflate builds the tree and hands it to bind. bind finds each child by ID in a fixed
 * order and returns the binding built through the constructor. It throws a NullPointerException
 * naming the first child that is absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendanix.cropimageview.CropImageView;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogDocUploadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView analysisDesc;

  @NonNull
  public final DorbenorTextView buttonCancel;

  @NonNull
  public final DorbenorTextView buttonNext;

  @NonNull
  public final FrameLayout docFrameLayout;

  /**
   * The preview's declared type is CropImageView, so the lookup in bind also checks that the
   * layout uses that class under document_preview_img.
   */
  @NonNull
  public final CropImageView documentPreviewImg;

  @NonNull
  public final LinearLayout documentStatusContainer;

  @NonNull
  public final ImageView documentStatusImg;

  @NonNull
  public final DorbenorTextView documentStatusTxt;

  /**
   * Only assigns its arguments; bind is the path that guarantees each of them is non-null.
   */
  public DialogDocUploadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView analysisDesc, @NonNull DorbenorTextView buttonCancel,
      @NonNull DorbenorTextView buttonNext, @NonNull FrameLayout docFrameLayout,
      @NonNull CropImageView documentPreviewImg, @NonNull LinearLayout documentStatusContainer,
      @NonNull ImageView documentStatusImg, @NonNull DorbenorTextView documentStatusTxt) {
    this.rootView = rootView;
    this.analysisDesc = analysisDesc;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.docFrameLayout = docFrameLayout;
    this.documentPreviewImg = documentPreviewImg;
    this.documentStatusContainer = documentStatusContainer;
    this.documentStatusImg = documentStatusImg;
    this.documentStatusTxt = documentStatusTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since true calls parent.addView
   * directly.
   */
  @NonNull
  public static DialogDocUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach false produces layout parameters that fit the
    // parent, while attaching stays with the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_doc_upload_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocUploadProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run alphabetically, from analysis_desc to document_status_txt; the first null breaks
    // out of the block with id left on that view.
    missingId: {
      id = R.id.analysis_desc;
      DorbenorTextView analysisDesc = ViewBindings.findChildViewById(rootView, id);
      if (analysisDesc == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      DorbenorTextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      DorbenorTextView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.doc_frame_layout;
      FrameLayout docFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (docFrameLayout == null) {
        break missingId;
      }

      id = R.id.document_preview_img;
      // The result is cast to the declared local type on assignment, so a view of another class
      // under this ID throws ClassCastException here rather than being reported as missing.
      CropImageView documentPreviewImg = ViewBindings.findChildViewById(rootView, id);
      if (documentPreviewImg == null) {
        break missingId;
      }

      id = R.id.document_status_container;
      LinearLayout documentStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusContainer == null) {
        break missingId;
      }

      id = R.id.document_status_img;
      ImageView documentStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusImg == null) {
        break missingId;
      }

      id = R.id.document_status_txt;
      DorbenorTextView documentStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusTxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
      // ClassCastException after every lookup has succeeded.
      return new DialogDocUploadProgressBinding((ConstraintLayout) rootView, analysisDesc,
          buttonCancel, buttonNext, docFrameLayout, documentPreviewImg, documentStatusContainer,
          documentStatusImg, documentStatusTxt);
    }
    // For example, with only the status text missing, id ends as R.id.document_status_txt and the
    // message ends in id/document_status_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
