/*
 * Binds the layout_logo_rect layout, a RelativeLayout root with six required child views, to typed
 * final fields. inflate creates the views detached, attaches them to the parent only if asked, and
 * then delegates to bind. bind resolves each child by ID in a fixed order and either constructs
 * the binding or throws, naming the first ID it could not find.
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

public final class LayoutLogoRectBinding implements ViewBinding {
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
   * Only assigns the fields; it does not look anything up. Views passed in directly are not
   * checked against the layout.
   */
  public LayoutLogoRectBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLogoRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so attaching happens only through the explicit addView
    // below; parent is still used to produce layout params.
    View root = inflater.inflate(R.layout.layout_logo_rect, parent, false);
    // A true attachToParent with a null parent fails on this addView call, so parent must be given
    // whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoRectBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw NullPointerException below.
    int id;
    // Because id is set before each lookup, breaking out leaves it naming the view that was
    // absent. The return inside the block means only a failed lookup reaches the throw.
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

      // Reached only when all six views were found; the cast still throws ClassCastException if
      // the root view is not a RelativeLayout.
      return new LayoutLogoRectBinding((RelativeLayout) rootView, companyInitialsTxt, companyLogo,
          logoContainer, teamIcon, teamInitialsTxt, teamLogoContainer);
    }
    // getResourceName converts the int ID into a readable resource name, for example the name of
    // R.id.company_logo if that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
