/*
 * Binds the contact screen layout. It holds an app bar with a collapsing toolbar, a company image
 * and a toolbar, a coordinator for the main content, and a details section exposed as a nested
 * LayoutMyContactDetailsBinding. inflate builds the layout and hands it to bind, which resolves
 * children by id in a fixed order and throws on the first absent one. The FrameLayout root is
 * stored both as rootView and as parentContainer, while rootContent is a separate FrameLayout
 * found by id.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityMyContactBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView companyImage;

  /**
   * Nested binding for the details section, so its own views are reached through it rather than
   * through this class.
   */
  @NonNull
  public final LayoutMyContactDetailsBinding layoutMyContactDetails;

  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final FrameLayout parentContainer;

  /**
   * Unlike parentContainer, this is a child found by the root_content id.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final DorbenorToolbar toolbar;

  public ActivityMyContactBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView companyImage,
      @NonNull LayoutMyContactDetailsBinding layoutMyContactDetails,
      @NonNull CoordinatorLayout mainContent, @NonNull FrameLayout parentContainer,
      @NonNull FrameLayout rootContent, @NonNull DorbenorToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.companyImage = companyImage;
    this.layoutMyContactDetails = layoutMyContactDetails;
    this.mainContent = mainContent;
    this.parentContainer = parentContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; addView below attaches when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_my_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyContactBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.layout_my_contact_details;
      View layoutMyContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyContactDetails == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the details section throws from
      // that bind before main_content is checked.
      LayoutMyContactDetailsBinding layoutMyContactDetailsBinding = LayoutMyContactDetailsBinding.bind(layoutMyContactDetails);

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout parentContainer = (FrameLayout) rootView;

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

      // Reached only when all seven id lookups succeed; the nested binding is passed in place of
      // the raw details view.
      return new ActivityMyContactBinding((FrameLayout) rootView, appbar, collapsingToolbar,
          companyImage, layoutMyContactDetailsBinding, mainContent, parentContainer, rootContent,
          toolbar);
    }
    // For example, a missing toolbar leaves id at R.id.toolbar, giving a message ending in
    // "<package>:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
