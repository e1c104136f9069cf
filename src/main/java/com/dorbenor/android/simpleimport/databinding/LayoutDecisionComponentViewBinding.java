/*
 * Gives typed access to the views of the decision component layout, whose root is a
 * NestedScrollView. inflate builds the view tree, optionally attaches it to a parent, and hands it
 * to bind. bind looks up each required child by ID in a fixed order, wraps the included
 * single-decision item in its own binding, and passes everything to the constructor, which just
 * stores the references. Any missing ID aborts bind with a NullPointerException naming that ID, so
 * bind only returns an instance when every child was found.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutDecisionComponentViewBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final BrandedTextAutoLinkView docErrorInfo;

  @NonNull
  public final RecyclerView docsRecyclerView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final RelativeLayout errorInfoContainer;

  @NonNull
  public final AppCompatImageView icInfo;

  @NonNull
  public final AppCompatImageView icTry;

  /**
   * Held as a nested binding rather than a raw View: bind finds the included layout's root by ID
   * and wraps it with SingleDecisionItemBinding.bind.
   */
  @NonNull
  public final SingleDecisionItemBinding singleDecisionContainer;

  @NonNull
  public final DorbenorTextView taskDescTxt;

  @NonNull
  public final DorbenorTextView taskTitleTxt;

  @NonNull
  public final DorbenorTextView tryAgainTxt;

  @NonNull
  public final RelativeLayout tryContainer;

  public LayoutDecisionComponentViewBinding(@NonNull NestedScrollView rootView,
      @NonNull BrandedTextAutoLinkView docErrorInfo, @NonNull RecyclerView docsRecyclerView,
      @NonNull LinearLayout errorContainer, @NonNull RelativeLayout errorInfoContainer,
      @NonNull AppCompatImageView icInfo, @NonNull AppCompatImageView icTry,
      @NonNull SingleDecisionItemBinding singleDecisionContainer,
      @NonNull DorbenorTextView taskDescTxt, @NonNull DorbenorTextView taskTitleTxt,
      @NonNull DorbenorTextView tryAgainTxt, @NonNull RelativeLayout tryContainer) {
    this.rootView = rootView;
    this.docErrorInfo = docErrorInfo;
    this.docsRecyclerView = docsRecyclerView;
    this.errorContainer = errorContainer;
    this.errorInfoContainer = errorInfoContainer;
    this.icInfo = icInfo;
    this.icTry = icTry;
    this.singleDecisionContainer = singleDecisionContainer;
    this.taskDescTxt = taskDescTxt;
    this.taskTitleTxt = taskTitleTxt;
    this.tryAgainTxt = tryAgainTxt;
    this.tryContainer = tryContainer;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDecisionComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false still lets parent supply the root's
    // layout parameters, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_decision_component_view, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing child throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDecisionComponentViewBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when a break leaves the labeled block
    // it names the view that was not found.
    int id;
    missingId: {
      id = R.id.doc_error_info;
      BrandedTextAutoLinkView docErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (docErrorInfo == null) {
        break missingId;
      }

      id = R.id.docs_recycler_view;
      RecyclerView docsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (docsRecyclerView == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_info_container;
      RelativeLayout errorInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorInfoContainer == null) {
        break missingId;
      }

      id = R.id.ic_info;
      AppCompatImageView icInfo = ViewBindings.findChildViewById(rootView, id);
      if (icInfo == null) {
        break missingId;
      }

      id = R.id.ic_try;
      AppCompatImageView icTry = ViewBindings.findChildViewById(rootView, id);
      if (icTry == null) {
        break missingId;
      }

      id = R.id.single_decision_container;
      // Looked up as a plain View; only its root is taken here and handed to
      // SingleDecisionItemBinding.bind on the next line.
      View singleDecisionContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleDecisionContainer == null) {
        break missingId;
      }
      SingleDecisionItemBinding binding_singleDecisionContainer = SingleDecisionItemBinding.bind(singleDecisionContainer);

      id = R.id.task_desc_txt;
      DorbenorTextView taskDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (taskDescTxt == null) {
        break missingId;
      }

      id = R.id.task_title_txt;
      DorbenorTextView taskTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleTxt == null) {
        break missingId;
      }

      id = R.id.try_again_txt;
      DorbenorTextView tryAgainTxt = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainTxt == null) {
        break missingId;
      }

      id = R.id.try_container;
      RelativeLayout tryContainer = ViewBindings.findChildViewById(rootView, id);
      if (tryContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; another root type fails with a
      // ClassCastException, and only after every child lookup has passed.
      return new LayoutDecisionComponentViewBinding((NestedScrollView) rootView, docErrorInfo,
          docsRecyclerView, errorContainer, errorInfoContainer, icInfo, icTry,
          binding_singleDecisionContainer, taskDescTxt, taskTitleTxt, tryAgainTxt, tryContainer);
    }
    // For example, if doc_error_info is found but docs_recycler_view is not, id still holds
    // R.id.docs_recycler_view and getResourceName yields its full name in package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
