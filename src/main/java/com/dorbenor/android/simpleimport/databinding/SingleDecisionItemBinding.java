/*
 * Binds the single decision item layout, a scrolling root that shows a title, a description, an
 * embedded document option, and accept and cancel buttons separated by a divider. Only a bind
 * method is provided, so the caller must supply an existing view tree. bind resolves seven child
 * views in order. Once all the plain lookups succeed, it passes the document container view to its
 * own binding class and stores that nested binding rather than the raw view. The first absent id,
 * in lookup order, ends the search with an exception that names it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

/**
 * A view binding for the single decision item layout.
 */
public final class SingleDecisionItemBinding implements ViewBinding {
  @NonNull
  public final BrandedScrollView rootView;

  @NonNull
  public final TextView acceptBtn;

  @NonNull
  public final LinearLayout actionsButtonsContainer;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final DorbenorTextView decisionDescTxt;

  @NonNull
  public final DorbenorTextView decisionTitleTxt;

  @NonNull
  public final View divider;

  /**
   * Unlike the other fields, this one holds a binding object for the included layout rather than a
   * view.
   */
  @NonNull
  public final LayoutDecisionSingleDocOptionBinding documentContainer;

  public SingleDecisionItemBinding(@NonNull BrandedScrollView rootView, @NonNull TextView acceptBtn,
      @NonNull LinearLayout actionsButtonsContainer, @NonNull TextView cancelBtn,
      @NonNull DorbenorTextView decisionDescTxt, @NonNull DorbenorTextView decisionTitleTxt,
      @NonNull View divider, @NonNull LayoutDecisionSingleDocOptionBinding documentContainer) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.actionsButtonsContainer = actionsButtonsContainer;
    this.cancelBtn = cancelBtn;
    this.decisionDescTxt = decisionDescTxt;
    this.decisionTitleTxt = decisionTitleTxt;
    this.divider = divider;
    this.documentContainer = documentContainer;
  }

  @Override
  @NonNull
  public BrandedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleDecisionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accept_btn;
      TextView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.actions_buttons_container;
      LinearLayout actionsButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsButtonsContainer == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.decision_desc_txt;
      DorbenorTextView decisionDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (decisionDescTxt == null) {
        break missingId;
      }

      id = R.id.decision_title_txt;
      DorbenorTextView decisionTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (decisionTitleTxt == null) {
        break missingId;
      }

      // The divider is looked up as a plain View, so any view type carrying this id satisfies it.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.document_container;
      View documentContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) {
        break missingId;
      }
      // This nested bind runs outside the null checks, so any exception it throws propagates
      // unchanged instead of going through the missing-id message below.
      LayoutDecisionSingleDocOptionBinding documentContainerBinding = LayoutDecisionSingleDocOptionBinding.bind(documentContainer);

      return new SingleDecisionItemBinding((BrandedScrollView) rootView, acceptBtn,
          actionsButtonsContainer, cancelBtn, decisionDescTxt, decisionTitleTxt, divider,
          documentContainerBinding);
    }
    // For example, if the accept button and the container are found but cancel_btn is not, id
    // still holds R.id.cancel_btn and getResourceName turns it into its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
