/*
 * Binds a search layout rooted at a ConstraintLayout that must hold a
 * BrandedDorbenorSearchTextField and a DorbenorEditText. The static bind finds both children by id
 * and passes them, with the cast root, to the constructor, whose three final fields never change
 * afterwards.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;

public final class LayoutCompanySearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final DorbenorEditText searchTxt;

  public LayoutCompanySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandedDorbenorSearchTextField searchField, @NonNull DorbenorEditText searchTxt) {
    this.rootView = rootView;
    this.searchField = searchField;
    this.searchTxt = searchTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompanySearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Both checks share this block's exit: a break skips the return and reaches the exception,
    // with id set to the lookup that failed.
    missingId: {
      id = R.id.search_field;
      BrandedDorbenorSearchTextField searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_txt;
      DorbenorEditText searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      // The cast runs only after both lookups pass, so a root of another type throws
      // ClassCastException here.
      return new LayoutCompanySearchBinding((ConstraintLayout) rootView, searchField, searchTxt);
    }
    // getResourceName turns the int id into its full resource name, so a missing search_txt is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
