/*
 * Wraps the fragment_box_list layout, whose root must be a RelativeLayout, in a ViewBinding.
 * inflate creates the tree and hands it to bind. bind looks up eighteen child views by id in a
 * fixed order and, if all are present, builds the binding, whose public final fields expose them.
 * The search stops at the first absent id and throws a NullPointerException carrying that id's
 * resource name, so a partly filled binding is never built. Each field is assigned once, in the
 * constructor, and getRoot returns the root stored on the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentBoxListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root it is given to that class. getRoot returns
   * this field.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnAddFileeebox;

  @NonNull
  public final RelativeLayout btnDemoVideo;

  @NonNull
  public final RelativeLayout currentSortContainer;

  @NonNull
  public final AppCompatImageView currentSortOrder;

  @NonNull
  public final DorbenorTextView currentSortTitle;

  @NonNull
  public final ConstraintLayout emptyStateContainer;

  /**
   * Declared as a plain View, so any view class with the filter_shadow_view id is accepted and no
   * narrower cast applies.
   */
  @NonNull
  public final View filterShadowView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final AppCompatImageView ivVideo;

  @NonNull
  public final ConstraintLayout noBoxFoundContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBoxes;

  @NonNull
  public final DorbenorTextView txtDescription;

  @NonNull
  public final DorbenorTextView txtNothingFound;

  @NonNull
  public final DorbenorTextView txtTitle;

  @NonNull
  public final DorbenorTextView txtWatchVideo;

  /**
   * Arguments are matched by position and many share a type: six DorbenorTextView, three ImageView,
   * two RelativeLayout, two ConstraintLayout and two AppCompatImageView. Swapping two of the same
   * type would compile and bind the wrong view.
   */
  public FragmentBoxListBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnAddFileeebox, @NonNull RelativeLayout btnDemoVideo,
      @NonNull RelativeLayout currentSortContainer, @NonNull AppCompatImageView currentSortOrder,
      @NonNull DorbenorTextView currentSortTitle, @NonNull ConstraintLayout emptyStateContainer,
      @NonNull View filterShadowView, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull AppCompatImageView ivVideo,
      @NonNull ConstraintLayout noBoxFoundContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvBoxes, @NonNull DorbenorTextView txtDescription,
      @NonNull DorbenorTextView txtNothingFound, @NonNull DorbenorTextView txtTitle,
      @NonNull DorbenorTextView txtWatchVideo) {
    this.rootView = rootView;
    this.btnAddFileeebox = btnAddFileeebox;
    this.btnDemoVideo = btnDemoVideo;
    this.currentSortContainer = currentSortContainer;
    this.currentSortOrder = currentSortOrder;
    this.currentSortTitle = currentSortTitle;
    this.emptyStateContainer = emptyStateContainer;
    this.filterShadowView = filterShadowView;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.ivVideo = ivVideo;
    this.noBoxFoundContainer = noBoxFoundContainer;
    this.progressBar = progressBar;
    this.rvBoxes = rvBoxes;
    this.txtDescription = txtDescription;
    this.txtNothingFound = txtNothingFound;
    this.txtTitle = txtTitle;
    this.txtWatchVideo = txtWatchVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout cast and stored by bind. Changing the layout's root type means
    // changing this return type, the field and the cast in bind together.
    return rootView;
  }

  @NonNull
  public static FragmentBoxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes LayoutInflater return the inflated root, not parent, so
    // bind sees the layout's own tree. parent is still passed so that the root gets its layout
    // params.
    View root = inflater.inflate(R.layout.fragment_box_list, parent, false);
    // addView is called on parent directly, so a true attachToParent requires a non-null parent
    // despite the nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the return, and leaves id set to
    // the failing lookup. For example, if the first three ids are found but current_sort_order is
    // not, id equals R.id.current_sort_order when the throw runs, and the fourteen later ids are
    // never looked up.
    missingId: {
      id = R.id.btn_add_fileeebox;
      DorbenorTextView btnAddFileeebox = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFileeebox == null) {
        break missingId;
      }

      id = R.id.btn_demo_video;
      RelativeLayout btnDemoVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoVideo == null) {
        break missingId;
      }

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

      id = R.id.empty_state_container;
      ConstraintLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.filter_shadow_view;
      // Because the local is a plain View, this lookup has no narrowing cast, so only the absence
      // of the view can make it fail.
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      // The generic result is cast to ImageView on assignment. A view with this id but an
      // unrelated class throws ClassCastException here instead of reaching the missing-id path.
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.iv_video;
      AppCompatImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.no_box_found_container;
      ConstraintLayout noBoxFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noBoxFoundContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_boxes;
      // A RecyclerView found here is stored as is. Its adapter and layout manager are not set up
      // by this class.
      RecyclerView rvBoxes = ViewBindings.findChildViewById(rootView, id);
      if (rvBoxes == null) {
        break missingId;
      }

      id = R.id.txt_description;
      DorbenorTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_nothing_found;
      DorbenorTextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txt_title;
      DorbenorTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_watch_video;
      DorbenorTextView txtWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchVideo == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups pass. The RelativeLayout cast throws
      // ClassCastException if the root given to bind is of another class.
      return new FragmentBoxListBinding((RelativeLayout) rootView, btnAddFileeebox, btnDemoVideo,
          currentSortContainer, currentSortOrder, currentSortTitle, emptyStateContainer,
          filterShadowView, imageView5, imageView6, imageView7, ivVideo, noBoxFoundContainer,
          progressBar, rvBoxes, txtDescription, txtNothingFound, txtTitle, txtWatchVideo);
    }
    // getResourceName converts the numeric id into a name of the form package:id/entry, so the
    // message identifies the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
