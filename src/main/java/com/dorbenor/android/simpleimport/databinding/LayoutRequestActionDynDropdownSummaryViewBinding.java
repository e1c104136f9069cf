/*
 * Binds the dynamic-dropdown summary layout: a constraint-layout root with a show-more text and
 * title and value text views. inflate produces the tree unattached, attaches it if asked, and
 * delegates to bind. bind resolves the three children by ID in order and builds the binding only
 * when all of them are present.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

public final class LayoutRequestActionDynDropdownSummaryViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BrandedTextView showMoreTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView valueTxt;

  public LayoutRequestActionDynDropdownSummaryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandedTextView showMoreTxt, @NonNull TextView titleTxt, @NonNull TextView valueTxt) {
    this.rootView = rootView;
    this.showMoreTxt = showMoreTxt;
    this.titleTxt = titleTxt;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionDynDropdownSummaryViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached here, so the returned view is the layout root that bind casts to
    // ConstraintLayout. The parent only provides layout params.
    View root = inflater.inflate(R.layout.layout_request_action_dyn_dropdown_summary_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionDynDropdownSummaryViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each null lookup jump straight to the error path with id still set.
    // If show_more_txt and title_txt resolve but value_txt does not, the exception reports the
    // resource name of value_txt.
    missingId: {
      id = R.id.show_more_txt;
      BrandedTextView showMoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTxt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.value_txt;
      TextView valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      return new LayoutRequestActionDynDropdownSummaryViewBinding((ConstraintLayout) rootView,
          showMoreTxt, titleTxt, valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
