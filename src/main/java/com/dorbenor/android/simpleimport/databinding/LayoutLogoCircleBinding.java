/*
 * Binds the layout_logo_circle layout, a RelativeLayout root with six required child views, to
 * typed final fields. inflate builds the view tree without attaching it, adds it to the parent
 * only on request, then passes it to bind. bind looks up each child by ID in a fixed order and
 * either builds the binding or throws, naming the first ID it could not find.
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

public final class LayoutLogoCircleBinding implements ViewBinding {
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
   * Stores the given views as they are, with no lookup or check, so any caller other than bind
   * must supply views from the same tree itself.
   */
  public LayoutLogoCircleBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLogoCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so attaching happens only through
    // the explicit addView below; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.layout_logo_circle, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoCircleBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw NullPointerException below.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the first ID not found.
    // A successful run returns from inside the block, so the code after it runs only on failure.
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

      // The cast requires the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException, even though all six lookups succeeded.
      return new LayoutLogoCircleBinding((RelativeLayout) rootView, companyInitialsTxt,
          companyLogo, logoContainer, teamIcon, teamInitialsTxt, teamLogoContainer);
    }
    // Turns the numeric id into its resource name for the message, so a missing team_icon is
    // reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
