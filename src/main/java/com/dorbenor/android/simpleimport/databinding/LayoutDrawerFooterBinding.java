/*
 * Binds a LinearLayout root to three image views and three ConstraintLayout containers, all of
 * which must be present. bind looks up the six children in a fixed order, with each ID recorded in
 * id just before its lookup. When every child is found, it casts the root and passes all seven
 * views to the constructor, which only stores them. If a child is missing, control leaves the
 * labelled block and a NullPointerException is thrown carrying that child's resource name. Callers
 * then use the public final fields directly and getRoot for the root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class LayoutDrawerFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final AppCompatImageView ivSignOut;

  @NonNull
  public final AppCompatImageView ivSupport;

  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final ConstraintLayout signOutContainer;

  @NonNull
  public final ConstraintLayout supportContainer;

  public LayoutDrawerFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSettings, @NonNull AppCompatImageView ivSignOut,
      @NonNull AppCompatImageView ivSupport, @NonNull ConstraintLayout settingsContainer,
      @NonNull ConstraintLayout signOutContainer, @NonNull ConstraintLayout supportContainer) {
    this.rootView = rootView;
    this.ivSettings = ivSettings;
    this.ivSignOut = ivSignOut;
    this.ivSupport = ivSupport;
    this.settingsContainer = settingsContainer;
    this.signOutContainer = signOutContainer;
    this.supportContainer = supportContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from iv_settings to support_container; breaking on the first null skips the
    // rest, so a layout lacking both iv_sign_out and iv_support reports only iv_sign_out.
    missingId: {
      id = R.id.iv_settings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_sign_out;
      AppCompatImageView ivSignOut = ViewBindings.findChildViewById(rootView, id);
      if (ivSignOut == null) {
        break missingId;
      }

      id = R.id.iv_support;
      AppCompatImageView ivSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivSupport == null) {
        break missingId;
      }

      id = R.id.settings_container;
      ConstraintLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.signOut_container;
      ConstraintLayout signOutContainer = ViewBindings.findChildViewById(rootView, id);
      if (signOutContainer == null) {
        break missingId;
      }

      id = R.id.support_container;
      ConstraintLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all six children are found, so a root of another
      // type raises ClassCastException rather than the missing-ID message.
      return new LayoutDrawerFooterBinding((LinearLayout) rootView, ivSettings, ivSignOut,
          ivSupport, settingsContainer, signOutContainer, supportContainer);
    }
    // id still holds the ID of the child that failed, because every lookup assigns it first;
    // getResourceName converts it to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
