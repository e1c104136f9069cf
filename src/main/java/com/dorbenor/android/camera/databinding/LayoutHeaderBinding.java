/*
 * Holds typed references to the header layout: a name label and the back, box and flash image
 * views. Callers pass an already-inflated view to bind, since there is no inflate method here.
 * bind resolves the four children by ID, throws naming the first one absent, and otherwise keeps
 * them with the ConstraintLayout root in final fields.
 */
package com.dorbenor.android.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView boxName;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBox;

  @NonNull
  public final AppCompatImageView ivFlash;

  public LayoutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView boxName, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBox, @NonNull AppCompatImageView ivFlash) {
    this.rootView = rootView;
    this.boxName = boxName;
    this.ivBack = ivBack;
    this.ivBox = ivBox;
    this.ivFlash = ivFlash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order box_name, iv_back, iv_box, iv_flash, and each sets id first. If
    // iv_back and iv_flash are both missing, the error reports iv_back.
    missingId: {
      id = R.id.box_name;
      AppCompatTextView boxName = ViewBindings.findChildViewById(rootView, id);
      if (boxName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_box;
      AppCompatImageView ivBox = ViewBindings.findChildViewById(rootView, id);
      if (ivBox == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of another type throws ClassCastException
      // here.
      return new LayoutHeaderBinding((ConstraintLayout) rootView, boxName, ivBack, ivBox, ivFlash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
