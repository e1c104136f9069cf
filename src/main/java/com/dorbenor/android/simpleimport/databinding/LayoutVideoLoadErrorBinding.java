/*
 * Wraps an already inflated error layout whose root is a LinearLayout, resolving its placeholder
 * image and title text once so callers can reach them as typed fields. The static bind method
 * looks up each child by id and stops at the first one it cannot find, reporting that id by
 * resource name. When both children are present it builds the binding through the constructor. The
 * root is exposed both as rootView and as errorView, and the two fields hold the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * A view binding for the video load error layout.
 */
public final class LayoutVideoLoadErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final AppCompatImageView ivPlaceholder;

  @NonNull
  public final DorbenorTextView txtErrorTitle;

  public LayoutVideoLoadErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorView, @NonNull AppCompatImageView ivPlaceholder,
      @NonNull DorbenorTextView txtErrorTitle) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.ivPlaceholder = ivPlaceholder;
    this.txtErrorTitle = txtErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoLoadErrorBinding bind(@NonNull View rootView) {
    // The root itself serves as errorView, so this cast throws ClassCastException before any
    // lookup runs if the root is not a LinearLayout.
    LinearLayout errorView = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_placeholder;
      AppCompatImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.txt_error_title;
      DorbenorTextView txtErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorTitle == null) {
        break missingId;
      }

      return new LayoutVideoLoadErrorBinding((LinearLayout) rootView, errorView, ivPlaceholder,
          txtErrorTitle);
    }
    // Only a break reaches here, and id still holds the last id tried, so the message names the
    // first missing child; getResourceName gives the package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
