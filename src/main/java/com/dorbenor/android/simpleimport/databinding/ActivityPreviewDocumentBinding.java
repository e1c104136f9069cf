/*
 * Gives typed access to the document-preview screen: the accept, cancel and return buttons, the
 * title, the pager and the progress bar. inflate builds the tree from the layout and hands its
 * root to bind. bind resolves each view by id in turn and throws a NullPointerException naming the
 * first id it cannot find. The RelativeLayout root is kept twice, as rootView and as rootContent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.CustomViewPager;
import com.dorbenor.android.views.layouts.DorbenorTextView;

@SuppressWarnings("unused")
public final class ActivityPreviewDocumentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final LinearLayout actionsButtonsContainer;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final LinearLayout decisionContainer;

  @NonNull
  public final DorbenorTextView documentTitleTxt;

  @NonNull
  public final CustomViewPager previewPager;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageButton returnBtn;

  /**
   * This is the same object as rootView. It is filled by a cast in bind, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootContent;

  /**
   * Assigns the arguments unchecked. Only bind guarantees that every one of them was found in one
   * tree.
   */
  public ActivityPreviewDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptBtn, @NonNull LinearLayout actionsButtonsContainer,
      @NonNull Button cancelBtn, @NonNull LinearLayout decisionContainer,
      @NonNull DorbenorTextView documentTitleTxt, @NonNull CustomViewPager previewPager,
      @NonNull ProgressBar progressbar, @NonNull ImageButton returnBtn,
      @NonNull RelativeLayout rootContent) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.actionsButtonsContainer = actionsButtonsContainer;
    this.cancelBtn = cancelBtn;
    this.decisionContainer = decisionContainer;
    this.documentTitleTxt = documentTitleTxt;
    this.previewPager = previewPager;
    this.progressbar = progressbar;
    this.returnBtn = returnBtn;
    this.rootContent = rootContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the root's layout_* attributes have no LayoutParams
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the manual addView below does the attaching. A true
    // flag needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_preview_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewDocumentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the shared error
    // path below. id keeps the id of the lookup that failed, for the message.
    missingId: {
      id = R.id.accept_btn;
      // The generic result is assigned to the declared type, so a view of another class carrying
      // this id fails with ClassCastException, not NullPointerException.
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.actions_buttons_container;
      LinearLayout actionsButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsButtonsContainer == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.decision_container;
      LinearLayout decisionContainer = ViewBindings.findChildViewById(rootView, id);
      if (decisionContainer == null) {
        break missingId;
      }

      id = R.id.document_title_txt;
      DorbenorTextView documentTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentTitleTxt == null) {
        break missingId;
      }

      id = R.id.preview_pager;
      CustomViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageButton returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is cast directly. A layout whose root
      // is not a RelativeLayout fails here.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      return new ActivityPreviewDocumentBinding((RelativeLayout) rootView, acceptBtn,
          actionsButtonsContainer, cancelBtn, decisionContainer, documentTitleTxt, previewPager,
          progressbar, returnBtn, rootContent);
    }
    // getResourceName turns the numeric id into its package:id/entry form, for example
    // package:id/return_btn when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
