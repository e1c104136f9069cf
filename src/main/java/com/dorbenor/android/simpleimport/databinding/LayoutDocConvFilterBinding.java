/*
 * Binds the children of R.layout.layout_doc_conv_filter to final fields: the empty-state
 * container, progress bar, RecyclerView, search field, search text and empty-state text. inflate
 * builds the tree and defers to bind, which looks up each child by id in a fixed order and throws,
 * naming the id, at the first one that is absent. Here the search field is bound as a view of its
 * own type, not wrapped in a nested binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

/**
 * Every field is final and set only by the constructor; a successful bind guarantees they are all
 * non-null.
 */
public final class LayoutDocConvFilterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyStateContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvConvs;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  /**
   * Looked up separately from searchField, from the same root. Both lookups search the whole
   * subtree, so this view may sit inside searchField or elsewhere in the layout.
   */
  @NonNull
  public final DorbenorEditText searchTxt;

  @NonNull
  public final DorbenorTextView tvEmptyState;

  /**
   * Assigns the arguments unchecked; bind is the path that guarantees each one was found.
   */
  public LayoutDocConvFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyStateContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvConvs, @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull DorbenorEditText searchTxt, @NonNull DorbenorTextView tvEmptyState) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.progressBar = progressBar;
    this.rvConvs = rvConvs;
    this.searchField = searchField;
    this.searchTxt = searchTxt;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocConvFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_conv_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocConvFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // For example, if empty_state_container and progress_bar are found but rv_convs is not, id
    // ends as R.id.rv_convs, and the search and empty-state lookups are skipped.
    missingId: {
      id = R.id.empty_state_container;
      RelativeLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_convs;
      RecyclerView rvConvs = ViewBindings.findChildViewById(rootView, id);
      if (rvConvs == null) {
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

      // Reached only if all six lookups succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new LayoutDocConvFilterBinding((RelativeLayout) rootView, emptyStateContainer,
          progressBar, rvConvs, searchField, searchTxt, tvEmptyState);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
