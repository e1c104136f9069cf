/*
 * Binds the layout_logo_rect_large layout, a RelativeLayout root with six required child views, to
 * typed final fields. inflate creates the view tree detached, adds it to the parent only on
 * request, and hands it to bind. bind finds each child by ID in a set order and returns a
 * populated binding, or throws an exception naming the first ID that is missing.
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

public final class LayoutLogoRectLargeBinding implements ViewBinding {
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
   * Copies the given views into the final fields without any lookup, so the caller is responsible
   * for passing matching views.
   */
  public LayoutLogoRectLargeBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLogoRectLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater never attaches the view itself; parent only shapes the
    // layout params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.layout_logo_rect_large, parent, false);
    // parent is dereferenced only in this branch, so a null parent is fine when attachToParent is
    // false and fails when it is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoRectLargeBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw NullPointerException below.
    int id;
    // Each lookup writes its ID into id before searching, so after a break id names exactly the
    // view that was missing. Success returns inside the block, leaving the lines after it for
    // failure only.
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

      // All six lookups passed by this point; the cast then requires the root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new LayoutLogoRectLargeBinding((RelativeLayout) rootView, companyInitialsTxt,
          companyLogo, logoContainer, teamIcon, teamInitialsTxt, teamLogoContainer);
    }
    // Resolves the stored int ID to its resource name, so a missing logo_container is reported by
    // name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
