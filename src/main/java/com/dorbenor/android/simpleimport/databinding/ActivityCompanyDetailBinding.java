/*
 * Binds the activity_company_detail layout, whose root is a CoordinatorLayout. inflate builds the
 * tree and passes its root to bind. bind looks up the app bar, collapsing toolbar, company image,
 * initials text, content frame and toolbar by id, and reuses the root itself as parentContainer.
 * The constructor then keeps each reference in a final field.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityCompanyDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView companyImage;

  @NonNull
  public final DorbenorTextView companyInitialsTxt;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than from an
   * id lookup.
   */
  @NonNull
  public final CoordinatorLayout parentContainer;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final DorbenorToolbar toolbar;

  public ActivityCompanyDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView companyImage, @NonNull DorbenorTextView companyInitialsTxt,
      @NonNull CoordinatorLayout parentContainer, @NonNull FrameLayout rootContent,
      @NonNull DorbenorToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.companyImage = companyImage;
    this.companyInitialsTxt = companyInitialsTxt;
    this.parentContainer = parentContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the parent only shapes the LayoutParams; with attachToParent
    // true and a null parent, the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_company_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Six ids are checked here. parentContainer has no id to check, so the exception can only name
    // one of those six.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.company_image;
      ImageView companyImage = ViewBindings.findChildViewById(rootView, id);
      if (companyImage == null) {
        break missingId;
      }

      id = R.id.company_initials_txt;
      DorbenorTextView companyInitialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyInitialsTxt == null) {
        break missingId;
      }

      // This cast runs between the initials lookup and the root_content lookup. A root that is not
      // a CoordinatorLayout therefore throws ClassCastException here, even if root_content or
      // toolbar is also missing.
      CoordinatorLayout parentContainer = (CoordinatorLayout) rootView;

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DorbenorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again here. Together with parentContainer, the same instance is passed
      // twice, so the two fields never differ.
      return new ActivityCompanyDetailBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, companyImage, companyInitialsTxt, parentContainer, rootContent,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
