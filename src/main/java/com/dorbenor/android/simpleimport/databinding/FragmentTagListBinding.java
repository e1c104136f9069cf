/*
 * Binds the fragment_tag_list layout: a sort-order header, a shadow view, an empty-state group
 * with image and texts, a progress bar and a RecyclerView. inflate produces the layout's root and
 * bind collects ten child views by id. bind then reuses the FrameLayout root itself as
 * tagListContainer. Any child that cannot be found ends binding with a NullPointerException naming
 * its id. Because of that reuse, rootView and tagListContainer refer to the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentTagListBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. The same FrameLayout is also stored in
   * tagListContainer.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout currentSortContainer;

  @NonNull
  public final AppCompatImageView currentSortOrder;

  @NonNull
  public final DorbenorTextView currentSortTitle;

  /**
   * Typed as a plain View, so bind accepts any view class carrying the filter_shadow_view id.
   */
  @NonNull
  public final View filterShadowView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout noTagsFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundDesc;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is not looked up by id: bind assigns the cast root view here. Any change made through
   * tagListContainer is therefore a change to the root.
   */
  @NonNull
  public final FrameLayout tagListContainer;

  public FragmentTagListBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout currentSortContainer, @NonNull AppCompatImageView currentSortOrder,
      @NonNull DorbenorTextView currentSortTitle, @NonNull View filterShadowView,
      @NonNull ImageView ivEmpty, @NonNull LinearLayout noTagsFoundContainer,
      @NonNull DorbenorTextView nothingFoundDesc, @NonNull DorbenorTextView nothingFoundText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout tagListContainer) {
    this.rootView = rootView;
    this.currentSortContainer = currentSortContainer;
    this.currentSortOrder = currentSortOrder;
    this.currentSortTitle = currentSortTitle;
    this.filterShadowView = filterShadowView;
    this.ivEmpty = ivEmpty;
    this.noTagsFoundContainer = noTagsFoundContainer;
    this.nothingFoundDesc = nothingFoundDesc;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tagListContainer = tagListContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToParent false so that the FrameLayout root is returned for
    // bind to cast. When attachToParent is true, the root is then added to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A null result from any lookup breaks here with id unchanged, so the throw names that id. For
    // example, if recycler_view is missing, the nine earlier lookups succeed and the message ends
    // in id/recycler_view.
    missingId: {
      id = R.id.current_sort_container;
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
      // The search covers the descendants of rootView. A view with this id nested inside another
      // child still matches.
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.no_tags_found_container;
      LinearLayout noTagsFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noTagsFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_desc;
      DorbenorTextView nothingFoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundDesc == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // R.id.progress_bar is an app-wide constant shared with other layouts. Because the search
      // starts at this rootView, only this layout's view can match.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is reused rather than searched for, because findChildViewById only looks below
      // rootView and would not return rootView itself. A non-FrameLayout root fails here with
      // ClassCastException.
      FrameLayout tagListContainer = (FrameLayout) rootView;

      // Passes the root twice: once as rootView and once as tagListContainer, both cast to
      // FrameLayout.
      return new FragmentTagListBinding((FrameLayout) rootView, currentSortContainer,
          currentSortOrder, currentSortTitle, filterShadowView, ivEmpty, noTagsFoundContainer,
          nothingFoundDesc, nothingFoundText, progressBar, recyclerView, tagListContainer);
    }
    // Turns the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
