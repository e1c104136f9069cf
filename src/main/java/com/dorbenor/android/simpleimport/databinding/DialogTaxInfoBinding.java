/*
 * Gives typed access to the three text views of the tax info dialog layout. inflate creates the
 * tree from R.layout.dialog_tax_info and passes its root to bind, which finds each child by ID in
 * a fixed order and throws on the first one absent. Otherwise the constructor stores the root,
 * which must be a LinearLayout, along with the three views.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogTaxInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView removeTaxExport;

  @NonNull
  public final DorbenorTextView taxTitle;

  @NonNull
  public final DorbenorTextView viewTaxExport;

  public DialogTaxInfoBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView removeTaxExport, @NonNull DorbenorTextView taxTitle,
      @NonNull DorbenorTextView viewTaxExport) {
    this.rootView = rootView;
    this.removeTaxExport = removeTaxExport;
    this.taxTitle = taxTitle;
    this.viewTaxExport = viewTaxExport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaxInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so that parent only supplies layout parameters; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tax_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaxInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it names the missing view.
      id = R.id.remove_tax_export;
      DorbenorTextView removeTaxExport = ViewBindings.findChildViewById(rootView, id);
      if (removeTaxExport == null) {
        break missingId;
      }

      id = R.id.tax_title;
      DorbenorTextView taxTitle = ViewBindings.findChildViewById(rootView, id);
      if (taxTitle == null) {
        break missingId;
      }

      id = R.id.view_tax_export;
      DorbenorTextView viewTaxExport = ViewBindings.findChildViewById(rootView, id);
      if (viewTaxExport == null) {
        break missingId;
      }

      return new DialogTaxInfoBinding((LinearLayout) rootView, removeTaxExport, taxTitle,
          viewTaxExport);
    }
    // Reached only through a break; for example, a layout without tax_title leaves id at
    // R.id.tax_title, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
