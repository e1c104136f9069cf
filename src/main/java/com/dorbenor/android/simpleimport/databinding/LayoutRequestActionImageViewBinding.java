/*
 * Binds a layout of two image views, ivHint and ivValue, under a ConstraintLayout root. inflate
 * creates the tree and delegates to bind, which finds both views and builds the binding. The root
 * is exposed twice, as rootView and as imageViewContainer, which are the same object.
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

public final class LayoutRequestActionImageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageViewContainer;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final AppCompatImageView ivValue;

  public LayoutRequestActionImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageViewContainer, @NonNull AppCompatImageView ivHint,
      @NonNull AppCompatImageView ivValue) {
    this.rootView = rootView;
    this.imageViewContainer = imageViewContainer;
    this.ivHint = ivHint;
    this.ivValue = ivValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that attachment, when asked for, goes through addView on the
    // parent; that parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_request_action_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with a ClassCastException
      // rather than a missing-id message. This cast root also becomes imageViewContainer.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_value;
      AppCompatImageView ivValue = ViewBindings.findChildViewById(rootView, id);
      if (ivValue == null) {
        break missingId;
      }

      // rootView and root are the same view, so imageViewContainer needs no lookup of its own.
      return new LayoutRequestActionImageViewBinding((ConstraintLayout) rootView, root, ivHint,
          ivValue);
    }
    // Reached only by a break. If iv_value is absent, id still holds R.id.iv_value and the message
    // ends in ":id/iv_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
