/*
 * Holds typed references to the box-selection view: a RecyclerView, a search field and edit text,
 * a title bar, several containers, images and text views, all under a LinearLayout root. inflate
 * creates the layout and passes it to bind. bind resolves twenty required children by id in a
 * fixed sequence and returns a binding only if all twenty are present. On the first miss it stops
 * and throws with that view's resource name, so later ids are never checked.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSelectBoxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so any view carrying the blankSpace id satisfies the lookup whatever its
   * class.
   */
  @NonNull
  public final View blankSpace;

  @NonNull
  public final DorbenorTextView btnAddFileeebox;

  @NonNull
  public final RelativeLayout btnDemoVideo;

  @NonNull
  public final ConstraintLayout emptyStateContainer;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final AppCompatImageView imageView7;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivVideo;

  @NonNull
  public final ConstraintLayout noSearchContainer;

  @NonNull
  public final RecyclerView rvBoxes;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final DorbenorEditText searchTxt;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvSave;

  @NonNull
  public final DorbenorTextView txtDescription;

  @NonNull
  public final DorbenorTextView txtNothingFound;

  @NonNull
  public final DorbenorTextView txtTitle;

  @NonNull
  public final DorbenorTextView txtWatchVideo;

  /**
   * Takes the root and the twenty children in the order bind resolves them; it stores them without
   * runtime checks, so a direct caller must pass non-null views itself.
   */
  public LayoutSelectBoxBinding(@NonNull LinearLayout rootView, @NonNull View blankSpace,
      @NonNull DorbenorTextView btnAddFileeebox, @NonNull RelativeLayout btnDemoVideo,
      @NonNull ConstraintLayout emptyStateContainer, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatImageView imageView6,
      @NonNull AppCompatImageView imageView7, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView ivVideo, @NonNull ConstraintLayout noSearchContainer,
      @NonNull RecyclerView rvBoxes, @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull DorbenorEditText searchTxt, @NonNull ConstraintLayout titleBar,
      @NonNull DorbenorTextView tvSave, @NonNull DorbenorTextView txtDescription,
      @NonNull DorbenorTextView txtNothingFound, @NonNull DorbenorTextView txtTitle,
      @NonNull DorbenorTextView txtWatchVideo) {
    this.rootView = rootView;
    this.blankSpace = blankSpace;
    this.btnAddFileeebox = btnAddFileeebox;
    this.btnDemoVideo = btnDemoVideo;
    this.emptyStateContainer = emptyStateContainer;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imgBack = imgBack;
    this.ivVideo = ivVideo;
    this.noSearchContainer = noSearchContainer;
    this.rvBoxes = rvBoxes;
    this.searchField = searchField;
    this.searchTxt = searchTxt;
    this.titleBar = titleBar;
    this.tvSave = tvSave;
    this.txtDescription = txtDescription;
    this.txtNothingFound = txtNothingFound;
    this.txtTitle = txtTitle;
    this.txtWatchVideo = txtWatchVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to the constructor; when built through bind, every child field is a
    // descendant of it.
    return rootView;
  }

  @NonNull
  public static LayoutSelectBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout params come from parent while the tree stays
    // detached until the optional addView; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_select_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectBoxBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup, so the failure path below always reports the view that
    // was being searched for.
    int id;
    missingId: {
      id = R.id.blankSpace;
      // findChildViewById searches the root's descendants, so an id placed on the root itself
      // would not be found here.
      View blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.btn_add_fileeebox;
      DorbenorTextView btnAddFileeebox = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFileeebox == null) {
        break missingId;
      }

      // btn_demo_video must be a RelativeLayout container, matching its field type, or the
      // assignment throws ClassCastException.
      id = R.id.btn_demo_video;
      RelativeLayout btnDemoVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoVideo == null) {
        break missingId;
      }

      id = R.id.empty_state_container;
      ConstraintLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      // Lookups run in this fixed order; for example, with both dorbenorTextView8 and txt_title
      // absent, only dorbenorTextView8 is reported because the break skips the rest.
      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      AppCompatImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_video;
      AppCompatImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.no_search_container;
      ConstraintLayout noSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (noSearchContainer == null) {
        break missingId;
      }

      id = R.id.rv_boxes;
      // The RecyclerView is returned as found; this binding sets no adapter or layout manager on
      // it.
      RecyclerView rvBoxes = ViewBindings.findChildViewById(rootView, id);
      if (rvBoxes == null) {
        break missingId;
      }

      id = R.id.search_field;
      // searchField and searchTxt are separate lookups from the same root; both must exist, and
      // each must match its declared type or the assignment throws ClassCastException.
      BrandedDorbenorSearchTextField searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_txt;
      DorbenorEditText searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_save;
      DorbenorTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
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
      // txt_watch_video is the last required lookup, so a miss here means every earlier view was
      // found.
      DorbenorTextView txtWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchVideo == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new LayoutSelectBoxBinding((LinearLayout) rootView, blankSpace, btnAddFileeebox,
          btnDemoVideo, emptyStateContainer, dorbenorTextView8, imageView5, imageView6, imageView7,
          imgBack, ivVideo, noSearchContainer, rvBoxes, searchField, searchTxt, titleBar, tvSave,
          txtDescription, txtNothingFound, txtTitle, txtWatchVideo);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
