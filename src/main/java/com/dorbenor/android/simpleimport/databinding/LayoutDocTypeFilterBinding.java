/*
 * Binds the layout_doc_type_filter layout: inflate builds the view tree under a NestedScrollView
 * root and passes it to bind, which looks up eight required descendants by id and stores them in
 * final fields. bind either returns a binding holding every one of those views or throws, so a
 * caller never receives a partly filled binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.MaxHeightLinearLayout;

public final class LayoutDocTypeFilterBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout emptyStateContainer;

  @NonNull
  public final MaxHeightLinearLayout filterAttrViewContainer;

  @NonNull
  public final AppCompatImageView ivCollapse;

  @NonNull
  public final RecyclerView rvDocumentTypes;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvDoctypeLabel;

  @NonNull
  public final DorbenorTextView tvEmptyState;

  @NonNull
  public final DorbenorTextView tvNoDetail;

  public LayoutDocTypeFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout emptyStateContainer,
      @NonNull MaxHeightLinearLayout filterAttrViewContainer,
      @NonNull AppCompatImageView ivCollapse, @NonNull RecyclerView rvDocumentTypes,
      @NonNull View separator, @NonNull DorbenorTextView tvDoctypeLabel,
      @NonNull DorbenorTextView tvEmptyState, @NonNull DorbenorTextView tvNoDetail) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.filterAttrViewContainer = filterAttrViewContainer;
    this.ivCollapse = ivCollapse;
    this.rvDocumentTypes = rvDocumentTypes;
    this.separator = separator;
    this.tvDoctypeLabel = tvDoctypeLabel;
    this.tvEmptyState = tvEmptyState;
    this.tvNoDetail = tvNoDetail;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root with parent's layout
    // params; the attach is done separately and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_doc_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTypeFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still naming the view
    // that was not found; only a full run of lookups reaches the return.
    missingId: {
      id = R.id.empty_state_container;
      // Lookups run in this fixed order and the first miss stops the scan, so with both
      // iv_collapse and tv_no_detail absent only iv_collapse is reported. Each result is cast to
      // the local's type, so a view of another class under this id throws ClassCastException
      // rather than reaching the null check.
      RelativeLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.filter_attr_view_container;
      MaxHeightLinearLayout filterAttrViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterAttrViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_collapse;
      AppCompatImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      id = R.id.rv_documentTypes;
      RecyclerView rvDocumentTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentTypes == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_doctype_label;
      DorbenorTextView tvDoctypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_empty_state;
      DorbenorTextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_no_detail;
      DorbenorTextView tvNoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDetail == null) {
        break missingId;
      }

      // The root must itself be a NestedScrollView; findChildViewById searches only rootView's
      // descendants, so the root's own id is never matched by the lookups above.
      return new LayoutDocTypeFilterBinding((NestedScrollView) rootView, emptyStateContainer,
          filterAttrViewContainer, ivCollapse, rvDocumentTypes, separator, tvDoctypeLabel,
          tvEmptyState, tvNoDetail);
    }
    // getResourceName turns the id into package:type/entry form, so a missing iv_collapse yields a
    // message ending in id/iv_collapse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
