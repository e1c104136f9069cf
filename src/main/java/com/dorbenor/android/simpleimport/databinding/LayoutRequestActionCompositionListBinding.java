/*
 * Binds a ConstraintLayout for a list-style input. It holds header and description texts, a list
 * container, table header and footer containers, a calculation area with a divider, collapse and
 * hint icons, error and warning texts and an add-another-entry text. inflate builds the layout and
 * hands the root to bind. bind resolves thirteen child ids in a fixed order and returns a binding
 * only when all are present; otherwise it throws naming the first one missing. The root is exposed
 * as both rootView and valueContainer, while mainContainer is a separate child ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutRequestActionCompositionListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView addAnotherEntryTxt;

  @NonNull
  public final LinearLayout calcContainer;

  @NonNull
  public final View calcDivider;

  @NonNull
  public final AppCompatImageView ivCollapseTable;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final DorbenorTextView listErrorTxt;

  @NonNull
  public final DorbenorTextView listWarningTxt;

  /**
   * This is a child found by the id main_container, distinct from the root even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final LinearLayout tableFooterContainer;

  @NonNull
  public final RelativeLayout tableHeaderContainer;

  /**
   * Same object as rootView; bind takes it by casting the root rather than by looking it up.
   */
  @NonNull
  public final ConstraintLayout valueContainer;

  @NonNull
  public final DorbenorTextView wrapperDescTxt;

  @NonNull
  public final DorbenorTextView wrapperHeaderTxt;

  /**
   * Takes fifteen views in the same order bind passes them. Swapping two of the same type, such as
   * listErrorTxt and listWarningTxt, would still compile but tie each field to the wrong view.
   */
  public LayoutRequestActionCompositionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView addAnotherEntryTxt, @NonNull LinearLayout calcContainer,
      @NonNull View calcDivider, @NonNull AppCompatImageView ivCollapseTable,
      @NonNull AppCompatImageView ivHint, @NonNull LinearLayout listContainer,
      @NonNull DorbenorTextView listErrorTxt, @NonNull DorbenorTextView listWarningTxt,
      @NonNull ConstraintLayout mainContainer, @NonNull LinearLayout tableFooterContainer,
      @NonNull RelativeLayout tableHeaderContainer, @NonNull ConstraintLayout valueContainer,
      @NonNull DorbenorTextView wrapperDescTxt, @NonNull DorbenorTextView wrapperHeaderTxt) {
    this.rootView = rootView;
    this.addAnotherEntryTxt = addAnotherEntryTxt;
    this.calcContainer = calcContainer;
    this.calcDivider = calcDivider;
    this.ivCollapseTable = ivCollapseTable;
    this.ivHint = ivHint;
    this.listContainer = listContainer;
    this.listErrorTxt = listErrorTxt;
    this.listWarningTxt = listWarningTxt;
    this.mainContainer = mainContainer;
    this.tableFooterContainer = tableFooterContainer;
    this.tableHeaderContainer = tableHeaderContainer;
    this.valueContainer = valueContainer;
    this.wrapperDescTxt = wrapperDescTxt;
    this.wrapperHeaderTxt = wrapperHeaderTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionCompositionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can produce fitting layout params. Attaching waits
    // for addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_request_action_composition_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionCompositionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks to the throw with id still set to it, so later ids go
    // unchecked. If, for instance, list_error_txt is missing, the six lookups after it never run
    // and the message names list_error_txt.
    missingId: {
      id = R.id.add_another_entry_txt;
      DorbenorTextView addAnotherEntryTxt = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherEntryTxt == null) {
        break missingId;
      }

      id = R.id.calc_container;
      LinearLayout calcContainer = ViewBindings.findChildViewById(rootView, id);
      if (calcContainer == null) {
        break missingId;
      }

      id = R.id.calc_divider;
      View calcDivider = ViewBindings.findChildViewById(rootView, id);
      if (calcDivider == null) {
        break missingId;
      }

      id = R.id.iv_collapse_table;
      AppCompatImageView ivCollapseTable = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapseTable == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_error_txt;
      DorbenorTextView listErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (listErrorTxt == null) {
        break missingId;
      }

      id = R.id.list_warning_txt;
      DorbenorTextView listWarningTxt = ViewBindings.findChildViewById(rootView, id);
      if (listWarningTxt == null) {
        break missingId;
      }

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.table_footer_container;
      LinearLayout tableFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableFooterContainer == null) {
        break missingId;
      }

      id = R.id.table_header_container;
      RelativeLayout tableHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableHeaderContainer == null) {
        break missingId;
      }

      // The root cast falls between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first eleven children are found. A missing child before
      // this point is reported first.
      ConstraintLayout valueContainer = (ConstraintLayout) rootView;

      id = R.id.wrapper_desc_txt;
      DorbenorTextView wrapperDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDescTxt == null) {
        break missingId;
      }

      id = R.id.wrapper_header_txt;
      DorbenorTextView wrapperHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHeaderTxt == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the argument order must match the
      // constructor's parameter list.
      return new LayoutRequestActionCompositionListBinding((ConstraintLayout) rootView,
          addAnotherEntryTxt, calcContainer, calcDivider, ivCollapseTable, ivHint, listContainer,
          listErrorTxt, listWarningTxt, mainContainer, tableFooterContainer, tableHeaderContainer,
          valueContainer, wrapperDescTxt, wrapperHeaderTxt);
    }
    // getResourceName expands the remembered id into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
