/*
 * Gives callers typed, final fields for the views of the layout_edit_doc_tag layout, whose root is
 * a LinearLayout. inflate builds the tree from that layout and passes its root to bind, which
 * finds each child by id in a fixed order. Only after every child is found does bind call the
 * constructor. A missing id stops bind with a NullPointerException that names that id. getRoot
 * returns the root so callers can attach it where they need it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.MaxHeightScrollView;
import com.dorbenor.android.views.tags.EditTagListView;
import com.dorbenor.android.views.tags.TagChipSearchField;

/**
 * The fields are final and, when built through bind, never null. The custom types
 * MaxHeightScrollView, TagChipSearchField and EditTagListView must be the actual classes under
 * their ids, or the lookups fail with ClassCastException.
 */
public final class LayoutEditDocTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView allTags;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final MaxHeightScrollView nestedScrollView;

  @NonNull
  public final DorbenorTextView noTagTxt;

  @NonNull
  public final TagChipSearchField tagInfoView;

  @NonNull
  public final EditTagListView tagListView;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Only stores its arguments, with no checks; bind is the path that guarantees every field is a
   * real view.
   */
  public LayoutEditDocTagBinding(@NonNull LinearLayout rootView, @NonNull DorbenorTextView allTags,
      @NonNull DorbenorTextView dorbenorTextView8, @NonNull AppCompatImageView imgBack,
      @NonNull FrameLayout keyboardFiller, @NonNull MaxHeightScrollView nestedScrollView,
      @NonNull DorbenorTextView noTagTxt, @NonNull TagChipSearchField tagInfoView,
      @NonNull EditTagListView tagListView, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.allTags = allTags;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.keyboardFiller = keyboardFiller;
    this.nestedScrollView = nestedScrollView;
    this.noTagTxt = noTagTxt;
    this.tagInfoView = tagInfoView;
    this.tagListView = tagListView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so bind gets the layout's own root. When attachToParent is true,
   * the root is then added to parent.
   */
  @NonNull
  public static LayoutEditDocTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_doc_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from all_tags through title_bar, and the first absent id is the one reported. For
   * example, with both keyboard_filler and title_bar missing, the message names keyboard_filler.
   */
  @NonNull
  public static LayoutEditDocTagBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.all_tags;
      DorbenorTextView allTags = ViewBindings.findChildViewById(rootView, id);
      if (allTags == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      // This id is already camelCase in the layout, so the field keeps the same spelling.
      id = R.id.nestedScrollView;
      MaxHeightScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_tag_txt;
      DorbenorTextView noTagTxt = ViewBindings.findChildViewById(rootView, id);
      if (noTagTxt == null) {
        break missingId;
      }

      id = R.id.tag_info_view;
      TagChipSearchField tagInfoView = ViewBindings.findChildViewById(rootView, id);
      if (tagInfoView == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      EditTagListView tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // LinearLayout.
      return new LayoutEditDocTagBinding((LinearLayout) rootView, allTags, dorbenorTextView8, imgBack,
          keyboardFiller, nestedScrollView, noTagTxt, tagInfoView, tagListView, titleBar);
    }
    // Converts the failed numeric id into its package:type/entry name for the message, such as one
    // ending in id/no_tag_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
