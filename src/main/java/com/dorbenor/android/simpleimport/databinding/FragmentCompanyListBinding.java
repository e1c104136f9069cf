/*
 * Binds the fragment_company_list layout, a RelativeLayout, to nine child views of mixed classes,
 * including a ProgressBar, a RecyclerView and one untyped View. inflate builds the tree from the
 * layout resource and passes its root to bind, and bind can also be given a tree built elsewhere.
 * bind fetches the ids in a fixed order and stops at the first one that is absent. It then throws
 * an error naming that id, so a binding is returned only when all nine views are found and the
 * root has the expected class.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentCompanyListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout currentSortContainer;

  @NonNull
  public final AppCompatImageView currentSortOrder;

  @NonNull
  public final DorbenorTextView currentSortTitle;

  /**
   * Typed as a plain View, so any view class under filter_shadow_view is accepted.
   */
  @NonNull
  public final View filterShadowView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout noContactsFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Assigns the views as given with no checks; the non-null guarantee comes from bind.
   */
  public FragmentCompanyListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout currentSortContainer, @NonNull AppCompatImageView currentSortOrder,
      @NonNull DorbenorTextView currentSortTitle, @NonNull View filterShadowView,
      @NonNull ImageView ivEmpty, @NonNull LinearLayout noContactsFoundContainer,
      @NonNull DorbenorTextView nothingFoundText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.currentSortContainer = currentSortContainer;
    this.currentSortOrder = currentSortOrder;
    this.currentSortTitle = currentSortTitle;
    this.filterShadowView = filterShadowView;
    this.ivEmpty = ivEmpty;
    this.noContactsFoundContainer = noContactsFoundContainer;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root, the view bind needs, rather than
    // parent; attaching is done below by hand.
    View root = inflater.inflate(R.layout.fragment_company_list, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // Lookups run in this order, from current_sort_container to recycler_view. For example, if
    // both iv_empty and recycler_view were absent, only iv_empty would appear in the error.
    missingId: {
      id = R.id.current_sort_container;
      // A view under this id with a class other than RelativeLayout fails with ClassCastException
      // at this assignment rather than through the null check.
      RelativeLayout currentSortContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.filter_shadow_view;
      // Since the target type is View, this lookup can fail only because the id is absent, never
      // because of the view's class.
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.no_contacts_found_container;
      LinearLayout noContactsFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noContactsFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout, otherwise
      // ClassCastException is thrown.
      return new FragmentCompanyListBinding((RelativeLayout) rootView, currentSortContainer,
          currentSortOrder, currentSortTitle, filterShadowView, ivEmpty, noContactsFoundContainer,
          nothingFoundText, progressBar, recyclerView);
    }
    // Reached only through a break, with id set to the first missing view; getResourceName turns
    // it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
