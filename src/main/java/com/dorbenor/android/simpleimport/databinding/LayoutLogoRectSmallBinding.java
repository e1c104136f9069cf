/*
 * Binds the layout_logo_rect_small layout, a RelativeLayout root with six required child views, to
 * typed final fields. inflate creates the view tree without attaching it, adds it to the parent
 * only on request, and passes the root to bind. bind locates each child by ID in a fixed order and
 * returns a filled binding, or throws an exception naming the first ID it could not locate.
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

public final class LayoutLogoRectSmallBinding implements ViewBinding {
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
   * Assigns the seven views to fields and nothing more; no ID lookup or type check happens here,
   * unlike in bind.
   */
  public LayoutLogoRectSmallBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLogoRectSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater leaves attaching to the explicit step below; parent
    // only contributes the layout params.
    View root = inflater.inflate(R.layout.layout_logo_rect_small, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // unconditionally inside this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoRectSmallBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw NullPointerException below.
    int id;
    // Setting id before each search means a break exits with id pointing at the view that was
    // missing. A successful pass returns from inside the block, so the throw below is reached only
    // on failure.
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

      // All six views exist by this point, but the root must also be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new LayoutLogoRectSmallBinding((RelativeLayout) rootView, companyInitialsTxt,
          companyLogo, logoContainer, teamIcon, teamInitialsTxt, teamLogoContainer);
    }
    // Converts the failing int ID to its resource name, so a missing team_logo_container is
    // reported by that name rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
