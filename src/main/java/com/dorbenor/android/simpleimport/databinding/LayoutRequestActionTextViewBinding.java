/*
 * Binds a layout that shows a value text with a hint icon inside a ConstraintLayout root. inflate
 * creates the tree and delegates to bind. bind finds the two required children by id, reuses the
 * root as textViewContainer, and returns an immutable holder. A missing child ends in
 * NullPointerException naming its id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutRequestActionTextViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final ConstraintLayout textViewContainer;

  @NonNull
  public final BrandedTextAutoLinkView txtValue;

  public LayoutRequestActionTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHint, @NonNull ConstraintLayout textViewContainer,
      @NonNull BrandedTextAutoLinkView txtValue) {
    this.rootView = rootView;
    this.ivHint = ivHint;
    this.textViewContainer = textViewContainer;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the view is added to it after
    // unattached inflation.
    View root = inflater.inflate(R.layout.layout_request_action_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionTextViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast because findChildViewById searches only
      // beneath rootView. A root that is not a ConstraintLayout throws ClassCastException here,
      // before txt_value is checked.
      ConstraintLayout textViewContainer = (ConstraintLayout) rootView;

      id = R.id.txt_value;
      BrandedTextAutoLinkView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      return new LayoutRequestActionTextViewBinding((ConstraintLayout) rootView, ivHint, textViewContainer, txtValue);
    }
    // Reached only by a break, with id set to the lookup that returned null, e.g. R.id.txt_value
    // if the value view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
