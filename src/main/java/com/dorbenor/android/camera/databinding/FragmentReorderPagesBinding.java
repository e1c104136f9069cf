/*
 * Holds typed references to the views of the reorder-pages fragment layout, so callers can reach
 * them without repeated ID lookups. inflate builds the view tree from
 * R.layout.fragment_reorder_pages and passes its root to bind. bind resolves six required children
 * by ID and throws as soon as one is absent. The resulting object keeps the root and those
 * children in final fields, so the references never change after construction.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class FragmentReorderPagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomGradient;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topGradient;

  public FragmentReorderPagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradient, @NonNull FrameLayout buttonContainer,
      @NonNull AppCompatImageView ivCancel, @NonNull AppCompatImageView ivDone,
      @NonNull RecyclerView recyclerView, @NonNull View topGradient) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.buttonContainer = buttonContainer;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
    this.recyclerView = recyclerView;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReorderPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent can supply layout params
    // without adding the view; attaching is done by hand below, which means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reorder_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReorderPagesBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each lookup break out on the first missing view while id still holds
    // that view's ID. Checks run in field order, so if both bottom_gradient and top_gradient are
    // missing, the error names bottom_gradient.
    missingId: {
      id = R.id.bottom_gradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here, not the missing-view error below.
      return new FragmentReorderPagesBinding((ConstraintLayout) rootView, bottomGradient,
          buttonContainer, ivCancel, ivDone, recyclerView, topGradient);
    }
    // Reached only through a break, so id is the first ID not found; getResourceName turns that
    // number into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
