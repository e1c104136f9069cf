/*
 * Maps the views of the layout_select_doc_list layout to typed, final fields covering filter,
 * sort, empty-state and list views. inflate builds the tree unattached, adds it to the parent only
 * when asked, and passes the root to bind. bind resolves sixteen child IDs in a fixed order and
 * passes them, with the root, to the constructor only if every lookup succeeds. The first failed
 * lookup stops the search, and its resource name is reported in a NullPointerException.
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
import com.dorbenor.android.views.documents.DocumentFilterChipView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedRecyclerView;

public final class LayoutSelectDocListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout currentFilterContainer;

  @NonNull
  public final DocumentFilterChipView currentFilterView;

  @NonNull
  public final LinearLayout currentSortContainer;

  @NonNull
  public final AppCompatImageView currentSortOrder;

  @NonNull
  public final DorbenorTextView currentSortTitle;

  @NonNull
  public final DorbenorTextView emptyResultDesc;

  @NonNull
  public final DorbenorTextView emptyResultTitle;

  @NonNull
  public final LinearLayout emptySearchContainer;

  /**
   * Declared as a plain View, so any view class placed at filter_separator is accepted without a
   * cast failure.
   */
  @NonNull
  public final View filterSeparator;

  @NonNull
  public final DorbenorTextView filterTitle;

  @NonNull
  public final AppCompatImageView imgToggleListView;

  @NonNull
  public final LinearLayout noDocsFoundContainer;

  @NonNull
  public final AppCompatImageView nothingFoundImg;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final DorbenorTextView nothingFoundTitle;

  @NonNull
  public final BrandedRecyclerView recyclerView;

  /**
   * Stores each reference unchanged. Callers normally reach this constructor through bind, which
   * calls it only after every lookup has returned a non-null view.
   */
  public LayoutSelectDocListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout currentFilterContainer,
      @NonNull DocumentFilterChipView currentFilterView,
      @NonNull LinearLayout currentSortContainer, @NonNull AppCompatImageView currentSortOrder,
      @NonNull DorbenorTextView currentSortTitle, @NonNull DorbenorTextView emptyResultDesc,
      @NonNull DorbenorTextView emptyResultTitle, @NonNull LinearLayout emptySearchContainer,
      @NonNull View filterSeparator, @NonNull DorbenorTextView filterTitle,
      @NonNull AppCompatImageView imgToggleListView, @NonNull LinearLayout noDocsFoundContainer,
      @NonNull AppCompatImageView nothingFoundImg, @NonNull DorbenorTextView nothingFoundText,
      @NonNull DorbenorTextView nothingFoundTitle, @NonNull BrandedRecyclerView recyclerView) {
    this.rootView = rootView;
    this.currentFilterContainer = currentFilterContainer;
    this.currentFilterView = currentFilterView;
    this.currentSortContainer = currentSortContainer;
    this.currentSortOrder = currentSortOrder;
    this.currentSortTitle = currentSortTitle;
    this.emptyResultDesc = emptyResultDesc;
    this.emptyResultTitle = emptyResultTitle;
    this.emptySearchContainer = emptySearchContainer;
    this.filterSeparator = filterSeparator;
    this.filterTitle = filterTitle;
    this.imgToggleListView = imgToggleListView;
    this.noDocsFoundContainer = noDocsFoundContainer;
    this.nothingFoundImg = nothingFoundImg;
    this.nothingFoundText = nothingFoundText;
    this.nothingFoundTitle = nothingFoundTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectDocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, and a non-null parent is
    // still used for its LayoutParams.
    View root = inflater.inflate(R.layout.layout_select_doc_list, parent, false);
    // The root is added only after inflation. Passing a null parent together with true fails here
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectDocListBinding bind(@NonNull View rootView) {
    // Records the ID under lookup, so that after a break it still identifies the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and reaching the exception
    // below. For example, with both empty_result_desc and recycler_view absent, the message names
    // empty_result_desc, which is checked earlier.
    missingId: {
      id = R.id.current_filter_container;
      RelativeLayout currentFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterContainer == null) {
        break missingId;
      }

      id = R.id.current_filter_view;
      // findChildViewById is generic, so the result is cast to DocumentFilterChipView at this
      // assignment. A different view class at this ID throws ClassCastException rather than being
      // reported as missing.
      DocumentFilterChipView currentFilterView = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterView == null) {
        break missingId;
      }

      id = R.id.current_sort_container;
      LinearLayout currentSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentSortContainer == null) {
        break missingId;
      }

      id = R.id.current_sort_order;
      AppCompatImageView currentSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (currentSortOrder == null) {
        break missingId;
      }

      id = R.id.current_sort_title;
      DorbenorTextView currentSortTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentSortTitle == null) {
        break missingId;
      }

      id = R.id.empty_result_desc;
      DorbenorTextView emptyResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultDesc == null) {
        break missingId;
      }

      id = R.id.empty_result_title;
      DorbenorTextView emptyResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultTitle == null) {
        break missingId;
      }

      id = R.id.empty_search_container;
      LinearLayout emptySearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchContainer == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      // Because the target type is View, this lookup can fail only by returning null, never by a
      // cast.
      View filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.filter_title;
      DorbenorTextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.img_toggle_list_view;
      AppCompatImageView imgToggleListView = ViewBindings.findChildViewById(rootView, id);
      if (imgToggleListView == null) {
        break missingId;
      }

      id = R.id.no_docs_found_container;
      LinearLayout noDocsFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDocsFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_img;
      AppCompatImageView nothingFoundImg = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundImg == null) {
        break missingId;
      }

      // Resolved against this root only, so a view with the same ID name in another layout plays
      // no part here.
      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.nothing_found_title;
      DorbenorTextView nothingFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BrandedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all sixteen children exist. The root is then cast to RelativeLayout, so
      // a root of another class fails here with ClassCastException.
      return new LayoutSelectDocListBinding((RelativeLayout) rootView, currentFilterContainer,
          currentFilterView, currentSortContainer, currentSortOrder, currentSortTitle,
          emptyResultDesc, emptyResultTitle, emptySearchContainer, filterSeparator, filterTitle,
          imgToggleListView, noDocsFoundContainer, nothingFoundImg, nothingFoundText,
          nothingFoundTitle, recyclerView);
    }
    // getResourceName gives the ID in package:type/entry form, for example
    // <package>:id/recycler_view, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
