/*
 * Binds the views of the fragment_share_to_conv layout, whose root is a FrameLayout, to typed
 * final fields. inflate creates the layout and forwards its root to bind. bind resolves ten child
 * views by id in a fixed order and builds the binding only when all of them are present. Otherwise
 * it throws a NullPointerException naming the first id that was not found.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentShareToConvBinding implements ViewBinding {
  /**
   * Holds the FrameLayout that bind received as its root, returned unchanged by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final DorbenorEditText edtMessage;

  @NonNull
  public final DorbenorEditText edtSearch;

  @NonNull
  public final AppCompatImageView ivAddConv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvConvs;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final DorbenorTextView searchLabel;

  @NonNull
  public final DorbenorTextView searchResultEmptyLabel;

  @NonNull
  public final DorbenorTextField tfMessageOptional;

  @NonNull
  public final DorbenorTextView title;

  /**
   * Assigns each argument to its field without checking it. Values reaching it through bind are
   * already known to be non-null.
   */
  public FragmentShareToConvBinding(@NonNull FrameLayout rootView,
      @NonNull DorbenorEditText edtMessage, @NonNull DorbenorEditText edtSearch,
      @NonNull AppCompatImageView ivAddConv, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvConvs, @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull DorbenorTextView searchLabel, @NonNull DorbenorTextView searchResultEmptyLabel,
      @NonNull DorbenorTextField tfMessageOptional, @NonNull DorbenorTextView title) {
    this.rootView = rootView;
    this.edtMessage = edtMessage;
    this.edtSearch = edtSearch;
    this.ivAddConv = ivAddConv;
    this.progressBar = progressBar;
    this.rvConvs = rvConvs;
    this.searchField = searchField;
    this.searchLabel = searchLabel;
    this.searchResultEmptyLabel = searchResultEmptyLabel;
    this.tfMessageOptional = tfMessageOptional;
    this.title = title;
  }

  /**
   * Returns the FrameLayout root, the view that represents the whole layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated unattached so that parent only provides layout parameters, then added to
   * parent when attachToParent is true. With a null parent, that flag must be false.
   */
  @NonNull
  public static FragmentShareToConvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_to_conv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids one after another, keeping the current one in id. A null from findChildViewById
   * leaves the labeled block early, so later views are never searched for. For example, if
   * search_field is absent, the first five lookups succeed and the error reports search_field.
   */
  @NonNull
  public static FragmentShareToConvBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.edt_message;
      DorbenorEditText edtMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.edt_search;
      DorbenorEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.iv_add_conv;
      AppCompatImageView ivAddConv = ViewBindings.findChildViewById(rootView, id);
      if (ivAddConv == null) {
        break missingId;
      }

      // progress_bar is resolved as a plain ProgressBar here, so the view under that id in this
      // layout must be compatible with that type.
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

      id = R.id.search_label;
      DorbenorTextView searchLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }

      id = R.id.search_result_empty_label;
      DorbenorTextView searchResultEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmptyLabel == null) {
        break missingId;
      }

      id = R.id.tf_message_optional;
      DorbenorTextField tfMessageOptional = ViewBindings.findChildViewById(rootView, id);
      if (tfMessageOptional == null) {
        break missingId;
      }

      id = R.id.title;
      DorbenorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all ten lookups succeed. A root of another type
      // throws ClassCastException here instead of the missing-view exception.
      return new FragmentShareToConvBinding((FrameLayout) rootView, edtMessage, edtSearch,
          ivAddConv, progressBar, rvConvs, searchField, searchLabel, searchResultEmptyLabel,
          tfMessageOptional, title);
    }
    // Only a break gets here. getResourceName converts the stored id to its package:type/name text
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
