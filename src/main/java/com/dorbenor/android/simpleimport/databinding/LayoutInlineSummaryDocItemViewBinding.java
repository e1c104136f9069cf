/*
 * Holds typed references to the views of the inline summary document item layout. inflate builds
 * the view tree from the layout resource and hands its root to bind. bind finds the description
 * text, icon and title text by id and passes them, with the root, to the constructor. The root
 * RelativeLayout fills both rootView and docSummaryItemContainer, so those two fields point to the
 * same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutInlineSummaryDocItemViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView docDescTxt;

  @NonNull
  public final AppCompatImageView docIcon;

  @NonNull
  public final RelativeLayout docSummaryItemContainer;

  @NonNull
  public final DorbenorTextView docTitleTxt;

  /**
   * Arguments are positional and two of them are DorbenorTextView, so swapping docDescTxt and
   * docTitleTxt still compiles but binds the wrong text views.
   */
  public LayoutInlineSummaryDocItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView docDescTxt, @NonNull AppCompatImageView docIcon,
      @NonNull RelativeLayout docSummaryItemContainer, @NonNull DorbenorTextView docTitleTxt) {
    this.rootView = rootView;
    this.docDescTxt = docDescTxt;
    this.docIcon = docIcon;
    this.docSummaryItemContainer = docSummaryItemContainer;
    this.docTitleTxt = docTitleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInlineSummaryDocItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false holds off
    // attaching. When attachToParent is true, parent must be non-null, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.layout_inline_summary_doc_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInlineSummaryDocItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching. A break out of this labelled block
    // therefore leaves id naming the first view not found, and the lines after the block report
    // it.
    missingId: {
      id = R.id.doc_desc_txt;
      DorbenorTextView docDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (docDescTxt == null) {
        break missingId;
      }

      id = R.id.doc_icon;
      AppCompatImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      // The container is the root itself, not a child lookup, so it can never take the missing-id
      // path. A root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout docSummaryItemContainer = (RelativeLayout) rootView;

      id = R.id.doc_title_txt;
      DorbenorTextView docTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (docTitleTxt == null) {
        break missingId;
      }

      return new LayoutInlineSummaryDocItemViewBinding((RelativeLayout) rootView, docDescTxt,
          docIcon, docSummaryItemContainer, docTitleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
