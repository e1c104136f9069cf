/*
 * Gives typed access to the box filter layout: a RelativeLayout root with a search field, an edit
 * text, a RecyclerView and an empty-state container with its text. inflate inflates without
 * attaching, optionally adds the root to parent, then binds. bind finds the five children by ID in
 * order and throws a NullPointerException naming the first one missing.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDocBoxFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyStateContainer;

  @NonNull
  public final RecyclerView rvBoxes;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  /**
   * searchTxt is looked up from rootView by its own ID rather than taken from searchField, so both
   * IDs must exist in the layout.
   */
  @NonNull
  public final DorbenorEditText searchTxt;

  @NonNull
  public final DorbenorTextView tvEmptyState;

  public LayoutDocBoxFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyStateContainer, @NonNull RecyclerView rvBoxes,
      @NonNull BrandedDorbenorSearchTextField searchField, @NonNull DorbenorEditText searchTxt,
      @NonNull DorbenorTextView tvEmptyState) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.rvBoxes = rvBoxes;
    this.searchField = searchField;
    this.searchTxt = searchTxt;
    this.tvEmptyState = tvEmptyState;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocBoxFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment forced off; a true attachToParent with a null parent makes the
    // addView below throw.
    View root = inflater.inflate(R.layout.layout_doc_box_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocBoxFilterBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the code after the labeled block can name the view that
    // failed, for example R.id.search_txt when only that view is missing.
    int id;
    missingId: {
      id = R.id.empty_state_container;
      RelativeLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.rv_boxes;
      RecyclerView rvBoxes = ViewBindings.findChildViewById(rootView, id);
      if (rvBoxes == null) {
        break missingId;
      }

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

      id = R.id.tv_empty_state;
      DorbenorTextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; the cast runs only once all five lookups have returned
      // non-null views.
      return new LayoutDocBoxFilterBinding((RelativeLayout) rootView, emptyStateContainer, rvBoxes,
          searchField, searchTxt, tvEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
