/*
 * Gives typed access to the company_items_section_view layout: a title text view, a show-all
 * button and a RecyclerView under a LinearLayout root. inflate builds the layout and passes it to
 * bind. bind looks up the three children in a fixed order and throws NullPointerException with the
 * resource name of the first one absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class CompanyItemsSectionViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DorbenorAppcompatButton sectionShowAll;

  @NonNull
  public final DorbenorTextView sectionTitle;

  public CompanyItemsSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull DorbenorAppcompatButton sectionShowAll,
      @NonNull DorbenorTextView sectionTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sectionShowAll = sectionShowAll;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered. Passing parent lets the XML root's layout params be
   * generated for it, and attachToParent true requires a non-null parent.
   */
  @NonNull
  public static CompanyItemsSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.company_items_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyItemsSectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run recycler_view, then section_show_all, then section_title. If only section_title
    // is absent, id ends as R.id.section_title and the exception names it.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.section_show_all;
      DorbenorAppcompatButton sectionShowAll = ViewBindings.findChildViewById(rootView, id);
      if (sectionShowAll == null) {
        break missingId;
      }

      id = R.id.section_title;
      DorbenorTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three views are found, so a wrongly typed root
      // that is also missing a child reports the missing child first.
      return new CompanyItemsSectionViewBinding((LinearLayout) rootView, recyclerView,
          sectionShowAll, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
