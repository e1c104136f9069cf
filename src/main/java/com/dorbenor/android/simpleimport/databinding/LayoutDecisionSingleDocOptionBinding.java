/*
 * Gives typed access to the views of a single document option item whose root is a FrameLayout,
 * holding a CropImageView and several text, image and layout views. Only bind is provided, so the
 * caller gets the root view from its own inflation and passes it in. bind resolves each child by
 * ID in a fixed order and builds the binding only when all are found. The first missing ID ends in
 * a NullPointerException that names it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendanix.cropimageview.CropImageView;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

/**
 * Fields are final and set only by the constructor, so a binding keeps pointing at the views of
 * the tree it was created from; a re-inflated view needs a fresh bind call.
 */
public final class LayoutDecisionSingleDocOptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CropImageView documentPreview;

  @NonNull
  public final AppCompatImageView documentStatusImg;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final LinearLayout pageCountContainer;

  @NonNull
  public final RelativeLayout statusLayout;

  @NonNull
  public final DorbenorTextView txtDocTitle;

  @NonNull
  public final DorbenorTextView txtDocumentDate;

  @NonNull
  public final DorbenorTextView txtNumberOfPages;

  @NonNull
  public final DorbenorTextView txtPagesSuffix;

  @NonNull
  public final BrandedTextView txtStatus;

  /**
   * Copies each argument into its field without null checks; bind is the path that verifies every
   * view exists before calling it.
   */
  public LayoutDecisionSingleDocOptionBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull CropImageView documentPreview,
      @NonNull AppCompatImageView documentStatusImg, @NonNull ConstraintLayout itemContainer,
      @NonNull LinearLayout pageCountContainer, @NonNull RelativeLayout statusLayout,
      @NonNull DorbenorTextView txtDocTitle, @NonNull DorbenorTextView txtDocumentDate,
      @NonNull DorbenorTextView txtNumberOfPages, @NonNull DorbenorTextView txtPagesSuffix,
      @NonNull BrandedTextView txtStatus) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.documentPreview = documentPreview;
    this.documentStatusImg = documentStatusImg;
    this.itemContainer = itemContainer;
    this.pageCountContainer = pageCountContainer;
    this.statusLayout = statusLayout;
    this.txtDocTitle = txtDocTitle;
    this.txtDocumentDate = txtDocumentDate;
    this.txtNumberOfPages = txtNumberOfPages;
    this.txtPagesSuffix = txtPagesSuffix;
    this.txtStatus = txtStatus;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDecisionSingleDocOptionBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error path after the labeled block reports
    // exactly the view whose lookup failed.
    int id;
    missingId: {
      // This resource ID is camelCase, unlike the snake_case IDs below; renaming it in the layout
      // means changing this reference too.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.document_preview;
      CropImageView documentPreview = ViewBindings.findChildViewById(rootView, id);
      if (documentPreview == null) {
        break missingId;
      }

      id = R.id.document_status_img;
      AppCompatImageView documentStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusImg == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.page_count_container;
      LinearLayout pageCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageCountContainer == null) {
        break missingId;
      }

      id = R.id.status_layout;
      RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.txt_doc_title;
      DorbenorTextView txtDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDocTitle == null) {
        break missingId;
      }

      id = R.id.txt_document_date;
      DorbenorTextView txtDocumentDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentDate == null) {
        break missingId;
      }

      id = R.id.txt_number_of_pages;
      DorbenorTextView txtNumberOfPages = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfPages == null) {
        break missingId;
      }

      id = R.id.txt_pages_suffix;
      DorbenorTextView txtPagesSuffix = ViewBindings.findChildViewById(rootView, id);
      if (txtPagesSuffix == null) {
        break missingId;
      }

      id = R.id.txt_status;
      BrandedTextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, matching getRoot's return type; it runs
      // only after all eleven child lookups succeed.
      return new LayoutDecisionSingleDocOptionBinding((FrameLayout) rootView, constraintLayout,
          documentPreview, documentStatusImg, itemContainer, pageCountContainer, statusLayout,
          txtDocTitle, txtDocumentDate, txtNumberOfPages, txtPagesSuffix, txtStatus);
    }
    // Reached only via break; for example, if txt_status alone is absent, ten lookups succeed and
    // the message names txt_status's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
