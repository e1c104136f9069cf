/*
 * Binds the request-action spinner layout. inflate builds the view tree from its layout resource
 * and hands it to bind. bind looks up each required child by id and packs them into one immutable
 * holder. The ConstraintLayout root is exposed twice, as rootView and as panel. bind stops at the
 * first child it cannot find and throws NullPointerException naming that id, so a layout edit that
 * drops or renames a view fails at binding time rather than later at use.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.InputHelperView;
import com.dorbenor.android.views.layouts.branded.BrandedSpinner;

public final class LayoutRequestActionSpinnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dropDownArrow;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final InputHelperView inputHelperView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * Same object as rootView; the root is bound under this second name as well.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final BrandedSpinner spinner;

  @NonNull
  public final RelativeLayout spinnerContainer;

  @NonNull
  public final DorbenorTextView tvSpinnerItem;

  /**
   * Stores the views as given, without checking them; bind resolves and null-checks each one
   * before calling this.
   */
  public LayoutRequestActionSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dropDownArrow, @NonNull AppCompatTextView hintTextView,
      @NonNull InputHelperView inputHelperView, @NonNull AppCompatImageView ivHint,
      @NonNull AppCompatImageView ivLock, @NonNull ConstraintLayout panel,
      @NonNull BrandedSpinner spinner, @NonNull RelativeLayout spinnerContainer,
      @NonNull DorbenorTextView tvSpinnerItem) {
    this.rootView = rootView;
    this.dropDownArrow = dropDownArrow;
    this.hintTextView = hintTextView;
    this.inputHelperView = inputHelperView;
    this.ivHint = ivHint;
    this.ivLock = ivLock;
    this.panel = panel;
    this.spinner = spinner;
    this.spinnerContainer = spinnerContainer;
    this.tvSpinnerItem = tvSpinnerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the add
    // happens explicitly below. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_request_action_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still holding the
    // missing view's id. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.drop_down_arrow;
      AppCompatImageView dropDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (dropDownArrow == null) {
        break missingId;
      }

      id = R.id.hint_text_view;
      AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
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

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, because findChildViewById searches only below rootView and
      // would not find the root's own id. A root that is not a ConstraintLayout throws
      // ClassCastException here, before spinner and the later ids are checked.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.spinner;
      BrandedSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      RelativeLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.tv_spinner_item;
      DorbenorTextView tvSpinnerItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerItem == null) {
        break missingId;
      }

      return new LayoutRequestActionSpinnerBinding((ConstraintLayout) rootView, dropDownArrow,
          hintTextView, inputHelperView, ivHint, ivLock, panel, spinner, spinnerContainer,
          tvSpinnerItem);
    }
    // getResourceName yields the package:type/entry form, so a missing iv_lock gives a message
    // ending in :id/iv_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
