/*
 * Binds the dynamic dropdown layout: a constraint-layout root with a chip group inside a branded
 * scroll view, a dropdown arrow, a hint text, an input helper view, a hint icon and a
 * relative-layout dropdown area. inflate builds the tree unattached, adds it to the parent on
 * request and hands it to bind. bind looks up seven children by ID in a fixed order, reuses the
 * root as the panel, and throws naming the first ID it cannot find.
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
import com.dorbenor.android.views.layouts.InputHelperView;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.google.android.material.chip.ChipGroup;

public final class LayoutRequestActionDynamicDropdownBinding implements ViewBinding {
  /**
   * When built by bind, this and panel refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final BrandedScrollView chipGroupScrollview;

  @NonNull
  public final AppCompatImageView dropDownArrow;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final InputHelperView inputHelperView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final ConstraintLayout panel;

  /**
   * This is a child found by ID, a different view from the binding's rootView.
   */
  @NonNull
  public final RelativeLayout rootViewDropdown;

  public LayoutRequestActionDynamicDropdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull BrandedScrollView chipGroupScrollview,
      @NonNull AppCompatImageView dropDownArrow, @NonNull AppCompatTextView hintTextView,
      @NonNull InputHelperView inputHelperView, @NonNull AppCompatImageView ivHint,
      @NonNull ConstraintLayout panel, @NonNull RelativeLayout rootViewDropdown) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.chipGroupScrollview = chipGroupScrollview;
    this.dropDownArrow = dropDownArrow;
    this.hintTextView = hintTextView;
    this.inputHelperView = inputHelperView;
    this.ivHint = ivHint;
    this.panel = panel;
    this.rootViewDropdown = rootViewDropdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionDynamicDropdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the return value, which bind needs for its
    // root cast. The parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_request_action_dynamic_dropdown, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionDynamicDropdownBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, leaving id on that view. For example, a layout missing both
    // drop_down_arrow and iv_hint reports only drop_down_arrow, since it is checked first.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_group_scrollview;
      BrandedScrollView chipGroupScrollview = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollview == null) {
        break missingId;
      }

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

      // The panel is the root view itself, so no lookup happens here. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.root_view_dropdown;
      RelativeLayout rootViewDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rootViewDropdown == null) {
        break missingId;
      }

      return new LayoutRequestActionDynamicDropdownBinding((ConstraintLayout) rootView, chipGroup,
          chipGroupScrollview, dropDownArrow, hintTextView, inputHelperView, ivHint, panel,
          rootViewDropdown);
    }
    // getResourceName gives the full package:type/entry name of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
