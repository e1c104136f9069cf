/*
 * Binds the dialog_document_detail layout. inflate creates the tree unattached, optionally adds it
 * to the parent, and passes it to bind. bind resolves imageView, ivCancel and outsideView by id
 * before building the binding, and a missing view stops binding with an exception naming its id.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class DialogDocumentDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final View outsideView;

  /**
   * Fields are assigned by position; imageView and ivCancel share a type, so swapping them
   * compiles but binds the wrong views.
   */
  public DialogDocumentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView ivCancel,
      @NonNull View outsideView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivCancel = ivCancel;
    this.outsideView = outsideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_document_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocumentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.outside_view;
      // outsideView is fetched as a plain View, so any view type with this id is accepted.
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; another type throws
      // ClassCastException.
      return new DialogDocumentDetailBinding((ConstraintLayout) rootView, imageView, ivCancel,
          outsideView);
    }
    // For example, if only iv_cancel is absent, imageView was found first and the message ends
    // with the resource name of iv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
