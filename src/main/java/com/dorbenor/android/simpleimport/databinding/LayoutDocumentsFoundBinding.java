/*
 * Gives typed access to a RelativeLayout and two required children, an image view and a text view.
 * The root itself is also exposed as docsFoundContainer. bind walks the children in a fixed order.
 * It either builds the binding from the views it found or throws, naming the first missing child.
 * The constructor only stores the references it receives, and getRoot hands back the root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDocumentsFoundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout docsFoundContainer;

  @NonNull
  public final AppCompatImageView ivMoreOptions;

  @NonNull
  public final DorbenorTextView tvDocumentsFound;

  public LayoutDocumentsFoundBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout docsFoundContainer, @NonNull AppCompatImageView ivMoreOptions,
      @NonNull DorbenorTextView tvDocumentsFound) {
    this.rootView = rootView;
    this.docsFoundContainer = docsFoundContainer;
    this.ivMoreOptions = ivMoreOptions;
    this.tvDocumentsFound = tvDocumentsFound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentsFoundBinding bind(@NonNull View rootView) {
    // The root and docsFoundContainer are the same object, so a root that is not a RelativeLayout
    // fails here with ClassCastException before any child lookup.
    RelativeLayout docsFoundContainer = (RelativeLayout) rootView;

    int id;
    // Each step writes its ID into id before searching, so breaking out leaves id holding the ID
    // of the view that was not found.
    missingId: {
      id = R.id.iv_more_options;
      AppCompatImageView ivMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOptions == null) {
        break missingId;
      }

      id = R.id.tv_documents_found;
      DorbenorTextView tvDocumentsFound = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentsFound == null) {
        break missingId;
      }

      return new LayoutDocumentsFoundBinding((RelativeLayout) rootView, docsFoundContainer,
          ivMoreOptions, tvDocumentsFound);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable; an
    // ID with no resource name makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
