/*
 * Binds the frg_edit_doc_filter layout, whose RelativeLayout root contains eight required views:
 * imgBack, tvFilterName, tvClear, btnSave, titleBar, two separator views and editViewContainer.
 * inflate inflates that resource without attaching it and passes the result to bind. bind resolves
 * the eight views in a fixed order and stops at the first one that is missing, throwing a
 * NullPointerException that names its ID. When every view is found, it returns a holder of final
 * references, so callers can reach each view without repeating the lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FrgEditDocFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnSave;

  @NonNull
  public final View btnSeparator;

  @NonNull
  public final LinearLayout editViewContainer;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final View separator;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final DorbenorTextView tvClear;

  @NonNull
  public final DorbenorTextView tvFilterName;

  /**
   * Parameters follow the order in which bind resolves the views; the constructor only assigns
   * them and checks nothing.
   */
  public FrgEditDocFilterBinding(@NonNull RelativeLayout rootView, @NonNull DorbenorTextView btnSave,
      @NonNull View btnSeparator, @NonNull LinearLayout editViewContainer,
      @NonNull AppCompatImageView imgBack, @NonNull View separator,
      @NonNull RelativeLayout titleBar, @NonNull DorbenorTextView tvClear,
      @NonNull DorbenorTextView tvFilterName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSeparator = btnSeparator;
    this.editViewContainer = editViewContainer;
    this.imgBack = imgBack;
    this.separator = separator;
    this.titleBar = titleBar;
    this.tvClear = tvClear;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgEditDocFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the root is added to it by hand
    // after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.frg_edit_doc_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgEditDocFilterBinding bind(@NonNull View rootView) {
    // id is overwritten just before every lookup, so a break leaves it on the failing ID. For
    // example, with btn_save and btn_separator present but edit_view_container absent, the
    // exception names edit_view_container and the five later IDs are never searched.
    int id;
    missingId: {
      id = R.id.btn_save;
      DorbenorTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_separator;
      // btnSeparator is typed as plain View, so a view of any type carrying this ID satisfies the
      // lookup; the typed fields would instead throw ClassCastException on a mismatched view.
      View btnSeparator = ViewBindings.findChildViewById(rootView, id);
      if (btnSeparator == null) {
        break missingId;
      }

      id = R.id.edit_view_container;
      LinearLayout editViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (editViewContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      DorbenorTextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      DorbenorTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though all
      // eight children were found.
      return new FrgEditDocFilterBinding((RelativeLayout) rootView, btnSave, btnSeparator,
          editViewContainer, imgBack, separator, titleBar, tvClear, tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
