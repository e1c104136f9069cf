/*
 * Binds the layout_logo_rect_medium layout, a RelativeLayout root with six required child views,
 * to typed final fields. inflate produces the view tree detached, attaches it only when asked, and
 * then calls bind on the root. bind searches for each child by ID in a fixed sequence and either
 * returns the binding or throws, naming the first ID it did not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.card.MaterialCardView;

public final class LayoutLogoRectMediumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView companyInitialsTxt;

  @NonNull
  public final AppCompatImageView companyLogo;

  @NonNull
  public final MaterialCardView logoContainer;

  @NonNull
  public final AppCompatImageView teamIcon;

  @NonNull
  public final DorbenorTextView teamInitialsTxt;

  @NonNull
  public final MaterialCardView teamLogoContainer;

  /**
   * Plain field assignment with no lookups; a binding built here directly skips the ID checks that
   * bind performs.
   */
  public LayoutLogoRectMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView companyInitialsTxt, @NonNull AppCompatImageView companyLogo,
      @NonNull MaterialCardView logoContainer, @NonNull AppCompatImageView teamIcon,
      @NonNull DorbenorTextView teamInitialsTxt, @NonNull MaterialCardView teamLogoContainer) {
    this.rootView = rootView;
    this.companyInitialsTxt = companyInitialsTxt;
    this.companyLogo = companyLogo;
    this.logoContainer = logoContainer;
    this.teamIcon = teamIcon;
    this.teamInitialsTxt = teamInitialsTxt;
    this.teamLogoContainer = teamLogoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogoRectMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching the view, so attaching happens only
    // through the addView below; parent still determines the layout params.
    View root = inflater.inflate(R.layout.layout_logo_rect_medium, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since parent.addView is called
    // with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoRectMediumBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw NullPointerException below.
    int id;
    // id is updated just before every search, so a break carries the ID of the first absent view
    // out of the block. Only that path reaches the exception, because success returns inside the
    // block.
    missingId: {
      id = R.id.company_initials_txt;
      DorbenorTextView companyInitialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyInitialsTxt == null) {
        break missingId;
      }

      id = R.id.company_logo;
      AppCompatImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.logo_container;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.team_icon;
      AppCompatImageView teamIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamIcon == null) {
        break missingId;
      }

      id = R.id.team_initials_txt;
      DorbenorTextView teamInitialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (teamInitialsTxt == null) {
        break missingId;
      }

      id = R.id.team_logo_container;
      MaterialCardView teamLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (teamLogoContainer == null) {
        break missingId;
      }

      // Runs after every lookup has succeeded; the root must also be a RelativeLayout, otherwise
      // this cast throws ClassCastException.
      return new LayoutLogoRectMediumBinding((RelativeLayout) rootView, companyInitialsTxt,
          companyLogo, logoContainer, teamIcon, teamInitialsTxt, teamLogoContainer);
    }
    // Looks up the resource name for the failing int ID, so the message names a missing view such
    // as team_initials_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
