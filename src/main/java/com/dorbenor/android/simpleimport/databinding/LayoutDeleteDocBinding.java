/*
 * Gives typed access to the delete-document layout, a RelativeLayout root containing a title bar,
 * text views, a progress bar and a CheckBox. inflate inflates without attaching, adds the root to
 * parent only when asked, then calls bind. bind resolves each of the ten children by ID in a fixed
 * order and passes them to the constructor, which only stores them. A missing ID stops bind with a
 * NullPointerException carrying that ID's resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDeleteDocBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView cancelButton;

  @NonNull
  public final DorbenorTextView deleteButton;

  @NonNull
  public final DorbenorTextView deleteDesc;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final DorbenorTextView infoText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as the platform CheckBox, so its checked state is read directly from this field; the
   * binding keeps no copy of that state.
   */
  @NonNull
  public final CheckBox skipDeleteConfirmation;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView titleText;

  /**
   * Plain field assignment in parameter order; keep this order in sync with the constructor call
   * at the end of bind.
   */
  public LayoutDeleteDocBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView cancelButton, @NonNull DorbenorTextView deleteButton,
      @NonNull DorbenorTextView deleteDesc, @NonNull AppCompatImageView imgBack,
      @NonNull LinearLayout infoContainer, @NonNull DorbenorTextView infoText,
      @NonNull ProgressBar progressBar, @NonNull CheckBox skipDeleteConfirmation,
      @NonNull ConstraintLayout titleBar, @NonNull DorbenorTextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.deleteDesc = deleteDesc;
    this.imgBack = imgBack;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.progressBar = progressBar;
    this.skipDeleteConfirmation = skipDeleteConfirmation;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets inflation use parent for the root's layout parameters without
    // attaching it, which is left to the addView below.
    View root = inflater.inflate(R.layout.layout_delete_doc, parent, false);
    // A null parent is only valid with attachToParent false; otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteDocBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; each break leaves it pointing at the first view that
    // could not be found.
    int id;
    missingId: {
      id = R.id.cancel_button;
      DorbenorTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      DorbenorTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_desc;
      DorbenorTextView deleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (deleteDesc == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      DorbenorTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This ID is camelCase, unlike the others, and must match the CheckBox's ID in the layout
      // exactly.
      id = R.id.skipDeleteConfirmation;
      CheckBox skipDeleteConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (skipDeleteConfirmation == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      DorbenorTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting requires a RelativeLayout root, which is what getRoot returns; any other root type
      // throws ClassCastException here.
      return new LayoutDeleteDocBinding((RelativeLayout) rootView, cancelButton, deleteButton,
          deleteDesc, imgBack, infoContainer, infoText, progressBar, skipDeleteConfirmation,
          titleBar, titleText);
    }
    // For instance, with every view present except title_text, id is R.id.title_text and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
