/*
 * Binds a RelativeLayout-rooted chip view to seven required children. bind looks up each id under
 * the given root, and only when all of them are found does it build the binding, whose final
 * fields and getRoot then give direct access to those views. A missing child stops the lookup at
 * that id and raises a NullPointerException naming it, so a layout lacking any of these ids cannot
 * yield a binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.card.MaterialCardView;

public final class FilterChipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView companyInitialsTxt;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final MaterialCardView logoContainer;

  @NonNull
  public final AppCompatImageView logoImg;

  @NonNull
  public final FrameLayout logoWrapper;

  @NonNull
  public final AppCompatImageView staticLogo;

  @NonNull
  public final DorbenorTextView textTitle;

  public FilterChipBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView companyInitialsTxt, @NonNull AppCompatImageView ivClear,
      @NonNull MaterialCardView logoContainer, @NonNull AppCompatImageView logoImg,
      @NonNull FrameLayout logoWrapper, @NonNull AppCompatImageView staticLogo,
      @NonNull DorbenorTextView textTitle) {
    this.rootView = rootView;
    this.companyInitialsTxt = companyInitialsTxt;
    this.ivClear = ivClear;
    this.logoContainer = logoContainer;
    this.logoImg = logoImg;
    this.logoWrapper = logoWrapper;
    this.staticLogo = staticLogo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and the first absent id ends the search: if both iv_clear and
   * logo_img are missing, only iv_clear is reported.
   */
  @NonNull
  public static FilterChipBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call and leaves id holding the id
    // that failed, which the code after the block turns into the error message.
    missingId: {
      id = R.id.company_initials_txt;
      DorbenorTextView companyInitialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyInitialsTxt == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.logo_container;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.logo_img;
      AppCompatImageView logoImg = ViewBindings.findChildViewById(rootView, id);
      if (logoImg == null) {
        break missingId;
      }

      id = R.id.logo_wrapper;
      FrameLayout logoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (logoWrapper == null) {
        break missingId;
      }

      id = R.id.static_logo;
      AppCompatImageView staticLogo = ViewBindings.findChildViewById(rootView, id);
      if (staticLogo == null) {
        break missingId;
      }

      id = R.id.text_title;
      DorbenorTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root that is not a RelativeLayout
      // fails with a ClassCastException rather than the missing-id error.
      return new FilterChipBinding((RelativeLayout) rootView, companyInitialsTxt, ivClear,
          logoContainer, logoImg, logoWrapper, staticLogo, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
