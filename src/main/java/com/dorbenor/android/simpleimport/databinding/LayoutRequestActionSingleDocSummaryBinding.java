/*
 * Binds a single document summary layout with a RelativeLayout root: a title, a description, a
 * document preview view and a page count row with number and suffix texts. inflate creates the
 * tree, attaches it if asked, and passes it to bind, which checks seven ids in order and builds
 * the binding. parentContainer is the root itself. The first missing id ends binding with an
 * exception naming it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendanix.cropimageview.CropImageView;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutRequestActionSingleDocSummaryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Despite the name, this is a child found by the id constraintLayout, not the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final DorbenorTextView descTxt;

  @NonNull
  public final CropImageView documentPreview;

  @NonNull
  public final LinearLayout pageCountContainer;

  /**
   * Same object as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final RelativeLayout parentContainer;

  @NonNull
  public final DorbenorTextView titleTxt;

  @NonNull
  public final DorbenorTextView txtNumberOfPages;

  @NonNull
  public final DorbenorTextView txtPagesSuffix;

  public LayoutRequestActionSingleDocSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull DorbenorTextView descTxt,
      @NonNull CropImageView documentPreview, @NonNull LinearLayout pageCountContainer,
      @NonNull RelativeLayout parentContainer, @NonNull DorbenorTextView titleTxt,
      @NonNull DorbenorTextView txtNumberOfPages, @NonNull DorbenorTextView txtPagesSuffix) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.descTxt = descTxt;
    this.documentPreview = documentPreview;
    this.pageCountContainer = pageCountContainer;
    this.parentContainer = parentContainer;
    this.titleTxt = titleTxt;
    this.txtNumberOfPages = txtNumberOfPages;
    this.txtPagesSuffix = txtPagesSuffix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionSingleDocSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; any attaching is done by addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_single_doc_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionSingleDocSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.desc_txt;
      DorbenorTextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.document_preview;
      CropImageView documentPreview = ViewBindings.findChildViewById(rootView, id);
      if (documentPreview == null) {
        break missingId;
      }

      id = R.id.page_count_container;
      LinearLayout pageCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageCountContainer == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a RelativeLayout throws a
      // ClassCastException here only when constraintLayout, desc_txt, document_preview and
      // page_count_container were all found.
      RelativeLayout parentContainer = (RelativeLayout) rootView;

      // The lookups after the cast still report a missing id normally, since id is set before each
      // one.
      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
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

      // The constructor gets the root twice, as rootView and parentContainer, and both refer to
      // the same RelativeLayout.
      return new LayoutRequestActionSingleDocSummaryBinding((RelativeLayout) rootView,
          constraintLayout, descTxt, documentPreview, pageCountContainer, parentContainer, titleTxt,
          txtNumberOfPages, txtPagesSuffix);
    }
    // For example, a layout without txt_pages_suffix yields "Missing required view with ID: "
    // followed by a name ending in ":id/txt_pages_suffix".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
