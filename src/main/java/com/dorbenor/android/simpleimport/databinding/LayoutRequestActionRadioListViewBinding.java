/*
 * Binds a radio list layout under a ConstraintLayout root: a header text, a hint image, a
 * RadioGroup, a helper text, an input helper view and a plain View used as an error indicator.
 * inflate builds and optionally attaches the tree, then bind resolves the ids in order and builds
 * the binding. radioGroupContainer and rootView are the same root object. A missing id ends
 * binding with an exception naming it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.InputHelperView;

public final class LayoutRequestActionRadioListViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts a view of any class that carries this id.
   */
  @NonNull
  public final View errorIndicator;

  @NonNull
  public final DorbenorTextView headerTxt;

  @NonNull
  public final InputHelperView inputHelperView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ConstraintLayout radioGroupContainer;

  @NonNull
  public final DorbenorTextView tvHelperText;

  public LayoutRequestActionRadioListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View errorIndicator, @NonNull DorbenorTextView headerTxt,
      @NonNull InputHelperView inputHelperView, @NonNull AppCompatImageView ivHint,
      @NonNull RadioGroup radioGroup, @NonNull ConstraintLayout radioGroupContainer,
      @NonNull DorbenorTextView tvHelperText) {
    this.rootView = rootView;
    this.errorIndicator = errorIndicator;
    this.headerTxt = headerTxt;
    this.inputHelperView = inputHelperView;
    this.ivHint = ivHint;
    this.radioGroup = radioGroup;
    this.radioGroupContainer = radioGroupContainer;
    this.tvHelperText = tvHelperText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionRadioListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; addView does that only when attachToParent is true, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_radio_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionRadioListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves the right id for the message.
      id = R.id.error_indicator;
      View errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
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

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // radioGroupContainer is taken from the root instead of looked up. This cast runs only after
      // the first five lookups succeed, so a wrong root type surfaces as a ClassCastException only
      // when those five children exist.
      ConstraintLayout radioGroupContainer = (ConstraintLayout) rootView;

      // tv_helper_text is still checked after the cast; if it is missing, the root cast has
      // already passed and the message names tv_helper_text.
      id = R.id.tv_helper_text;
      DorbenorTextView tvHelperText = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperText == null) {
        break missingId;
      }

      return new LayoutRequestActionRadioListViewBinding((ConstraintLayout) rootView,
          errorIndicator, headerTxt, inputHelperView, ivHint, radioGroup, radioGroupContainer,
          tvHelperText);
    }
    // The numeric id becomes a package:type/name string, so a missing radio_group gives a message
    // ending in ":id/radio_group".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
