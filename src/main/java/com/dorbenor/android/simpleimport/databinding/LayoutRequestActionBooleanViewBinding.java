/*
 * Binds a ConstraintLayout that wraps a branded checkbox together with a hint icon, an error
 * indicator view and an input helper view. inflate creates the layout and passes its root to bind,
 * which resolves the four children in order and builds the binding, or throws naming the first
 * missing id. The root is exposed twice, as rootView and as booleanViewContainer, both pointing at
 * the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.InputHelperView;
import com.dorbenor.android.views.layouts.branded.BrandedCheckbox;

public final class LayoutRequestActionBooleanViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout booleanViewContainer;

  @NonNull
  public final View errorIndicator;

  @NonNull
  public final InputHelperView inputHelperView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final BrandedCheckbox valueChk;

  public LayoutRequestActionBooleanViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout booleanViewContainer, @NonNull View errorIndicator,
      @NonNull InputHelperView inputHelperView, @NonNull AppCompatImageView ivHint,
      @NonNull BrandedCheckbox valueChk) {
    this.rootView = rootView;
    this.booleanViewContainer = booleanViewContainer;
    this.errorIndicator = errorIndicator;
    this.inputHelperView = inputHelperView;
    this.ivHint = ivHint;
    this.valueChk = valueChk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionBooleanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false here, the parent supplies layout params without the view being
    // attached; the optional addView below attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_boolean_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionBooleanViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before missing children are checked.
      ConstraintLayout booleanViewContainer = (ConstraintLayout) rootView;

      id = R.id.error_indicator;
      View errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.input_helper_view;
      InputHelperView inputHelperView = ViewBindings.findChildViewById(rootView, id);
      if (inputHelperView == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.value_chk;
      BrandedCheckbox valueChk = ViewBindings.findChildViewById(rootView, id);
      if (valueChk == null) {
        break missingId;
      }

      return new LayoutRequestActionBooleanViewBinding((ConstraintLayout) rootView,
          booleanViewContainer, errorIndicator, inputHelperView, ivHint, valueChk);
    }
    // getResourceName turns the failing id into its full package:type/entry name, for example one
    // ending in id/value_chk when only the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
