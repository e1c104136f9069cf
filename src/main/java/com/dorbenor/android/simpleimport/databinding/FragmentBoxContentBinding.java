/*
 * Wraps the fragment_box_content layout in a ViewBinding. inflate builds the view tree and calls
 * bind. bind finds twelve child views by id and passes them, with the root, to the constructor,
 * which stores each one in a public final field. Callers then reach the views through those fields
 * and getRoot, with no repeated id lookups. bind needs all twelve views: the first one it cannot
 * find stops the search and raises a NullPointerException that names its resource. The root passed
 * to bind must be a ConstraintLayout, because bind casts it to that class.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.BoxHeightIndicatorView;
import com.dorbenor.android.views.layouts.BoxPositionIndicatorView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SlideButton;

public final class FragmentBoxContentBinding implements ViewBinding {
  /**
   * The root of the bound tree. bind fills it by casting the view it was given, so this is the
   * same object bind received.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BoxHeightIndicatorView boxHeightIndicator;

  @NonNull
  public final ImageView boxIndicatorHintImg;

  @NonNull
  public final DorbenorTextView boxIsEmptyMessage;

  @NonNull
  public final SlideButton btnPullOutOfBox;

  @NonNull
  public final LinearLayout documentDetailContainer;

  @NonNull
  public final DorbenorTextView documentIssueDate;

  @NonNull
  public final FrameLayout documentMetaContainer;

  @NonNull
  public final BoxPositionIndicatorView documentPositionIndicator;

  @NonNull
  public final DorbenorTextView documentTitle;

  @NonNull
  public final FlippableStackView fileeeboxStackView;

  @NonNull
  public final ImageView pullOutOfBox;

  @NonNull
  public final DorbenorTextView pullOutOfBoxMsg;

  /**
   * bind passes arguments by position. Four are DorbenorTextView and two are ImageView, so
   * reordering one side alone would swap views with no compile error.
   */
  public FragmentBoxContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoxHeightIndicatorView boxHeightIndicator, @NonNull ImageView boxIndicatorHintImg,
      @NonNull DorbenorTextView boxIsEmptyMessage, @NonNull SlideButton btnPullOutOfBox,
      @NonNull LinearLayout documentDetailContainer, @NonNull DorbenorTextView documentIssueDate,
      @NonNull FrameLayout documentMetaContainer,
      @NonNull BoxPositionIndicatorView documentPositionIndicator,
      @NonNull DorbenorTextView documentTitle, @NonNull FlippableStackView fileeeboxStackView,
      @NonNull ImageView pullOutOfBox, @NonNull DorbenorTextView pullOutOfBoxMsg) {
    this.rootView = rootView;
    this.boxHeightIndicator = boxHeightIndicator;
    this.boxIndicatorHintImg = boxIndicatorHintImg;
    this.boxIsEmptyMessage = boxIsEmptyMessage;
    this.btnPullOutOfBox = btnPullOutOfBox;
    this.documentDetailContainer = documentDetailContainer;
    this.documentIssueDate = documentIssueDate;
    this.documentMetaContainer = documentMetaContainer;
    this.documentPositionIndicator = documentPositionIndicator;
    this.documentTitle = documentTitle;
    this.fileeeboxStackView = fileeeboxStackView;
    this.pullOutOfBox = pullOutOfBox;
    this.pullOutOfBoxMsg = pullOutOfBoxMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout held in rootView, so callers get the typed root through the
    // ViewBinding interface without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentBoxContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, LayoutInflater returns the layout's own root rather than
    // parent, so bind searches the new tree. parent is still passed so that its layout params are
    // applied to the root.
    View root = inflater.inflate(R.layout.fragment_box_content, parent, false);
    // When attachToParent is true, addView is called on parent directly, so that case needs a
    // non-null parent even though the parameter is marked nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this labeled block as soon as a lookup returns null. That skips the return,
    // and control reaches the throw with id still holding the missing view's id. For example, if
    // box_height_indicator is found but box_indicator_hint_img is not, the message ends with the
    // resource name of box_indicator_hint_img, and no later ids are checked.
    missingId: {
      id = R.id.box_height_indicator;
      // The result of findChildViewById is cast to the declared type of the local. A view that has
      // this id but a different class therefore raises ClassCastException here instead of
      // returning null.
      BoxHeightIndicatorView boxHeightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (boxHeightIndicator == null) {
        break missingId;
      }

      id = R.id.box_indicator_hint_img;
      ImageView boxIndicatorHintImg = ViewBindings.findChildViewById(rootView, id);
      if (boxIndicatorHintImg == null) {
        break missingId;
      }

      id = R.id.box_is_empty_message;
      DorbenorTextView boxIsEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (boxIsEmptyMessage == null) {
        break missingId;
      }

      id = R.id.btn_pull_out_of_box;
      SlideButton btnPullOutOfBox = ViewBindings.findChildViewById(rootView, id);
      if (btnPullOutOfBox == null) {
        break missingId;
      }

      id = R.id.document_detail_container;
      LinearLayout documentDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailContainer == null) {
        break missingId;
      }

      id = R.id.document_issueDate;
      DorbenorTextView documentIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (documentIssueDate == null) {
        break missingId;
      }

      id = R.id.document_meta_container;
      FrameLayout documentMetaContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentMetaContainer == null) {
        break missingId;
      }

      id = R.id.document_position_indicator;
      BoxPositionIndicatorView documentPositionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (documentPositionIndicator == null) {
        break missingId;
      }

      id = R.id.document_title;
      DorbenorTextView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.fileeebox_stack_view;
      FlippableStackView fileeeboxStackView = ViewBindings.findChildViewById(rootView, id);
      if (fileeeboxStackView == null) {
        break missingId;
      }

      id = R.id.pull_out_of_box;
      ImageView pullOutOfBox = ViewBindings.findChildViewById(rootView, id);
      if (pullOutOfBox == null) {
        break missingId;
      }

      id = R.id.pull_out_of_box_msg;
      DorbenorTextView pullOutOfBoxMsg = ViewBindings.findChildViewById(rootView, id);
      if (pullOutOfBoxMsg == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentBoxContentBinding((ConstraintLayout) rootView, boxHeightIndicator,
          boxIndicatorHintImg, boxIsEmptyMessage, btnPullOutOfBox, documentDetailContainer,
          documentIssueDate, documentMetaContainer, documentPositionIndicator, documentTitle,
          fileeeboxStackView, pullOutOfBox, pullOutOfBoxMsg);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry, so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
