/*
 * Gives typed access to the views of layout_doc_tag_filter: an empty-state container and text, a
 * horizontal scroller, four option text views, a RecyclerView of tags and an included search
 * layout. inflate builds the tree and hands its root to bind, which finds the nine children by id
 * in field order and keeps them in final fields. The included search layout is kept as its own
 * LayoutCompanySearchBinding rather than as a View. A missing child makes bind throw a
 * NullPointerException naming the first absent id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDocTagFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyStateContainer;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final DorbenorTextView optionAll;

  @NonNull
  public final DorbenorTextView optionAny;

  @NonNull
  public final DorbenorTextView optionNo;

  @NonNull
  public final DorbenorTextView optionNone;

  @NonNull
  public final RecyclerView rvTags;

  /**
   * Holds the binding of the included layout, so its inner views are reached through this object;
   * the root of that binding is the view with id search_field.
   */
  @NonNull
  public final LayoutCompanySearchBinding searchField;

  @NonNull
  public final DorbenorTextView tvEmptyState;

  public LayoutDocTagFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyStateContainer, @NonNull HorizontalScrollView hsvFilters,
      @NonNull DorbenorTextView optionAll, @NonNull DorbenorTextView optionAny,
      @NonNull DorbenorTextView optionNo, @NonNull DorbenorTextView optionNone,
      @NonNull RecyclerView rvTags, @NonNull LayoutCompanySearchBinding searchField,
      @NonNull DorbenorTextView tvEmptyState) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.hsvFilters = hsvFilters;
    this.optionAll = optionAll;
    this.optionAny = optionAny;
    this.optionNo = optionNo;
    this.optionNone = optionNone;
    this.rvTags = rvTags;
    this.searchField = searchField;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached so bind gets the layout's own root, then attaches by hand when asked;
   * parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static LayoutDocTagFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_tag_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTagFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.empty_state_container;
      RelativeLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.option_all;
      DorbenorTextView optionAll = ViewBindings.findChildViewById(rootView, id);
      if (optionAll == null) {
        break missingId;
      }

      id = R.id.option_any;
      DorbenorTextView optionAny = ViewBindings.findChildViewById(rootView, id);
      if (optionAny == null) {
        break missingId;
      }

      id = R.id.option_no;
      DorbenorTextView optionNo = ViewBindings.findChildViewById(rootView, id);
      if (optionNo == null) {
        break missingId;
      }

      id = R.id.option_none;
      DorbenorTextView optionNone = ViewBindings.findChildViewById(rootView, id);
      if (optionNone == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.search_field;
      // Fetched as a plain View because it is the root of an included layout, which the next line
      // binds separately.
      View searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }
      // This nested bind runs before tv_empty_state is checked, so it still happens when that
      // later lookup fails and this method throws.
      LayoutCompanySearchBinding binding_searchField = LayoutCompanySearchBinding.bind(searchField);

      id = R.id.tv_empty_state;
      DorbenorTextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // The cast assumes rootView is the RelativeLayout root of this layout; another view type
      // throws ClassCastException.
      return new LayoutDocTagFilterBinding((RelativeLayout) rootView, emptyStateContainer,
          hsvFilters, optionAll, optionAny, optionNo, optionNone, rvTags, binding_searchField,
          tvEmptyState);
    }
    // Turns the id recorded before the break into its full resource name for the message, for
    // example the rv_tags name if that lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
