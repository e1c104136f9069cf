/*
 * Binds the dialog_reminder_actions layout: inflate builds the layout and passes its root to bind,
 * which looks up four child views by ID in a fixed order. bind wraps those views and the root in
 * an instance whose fields never change. If any lookup finds nothing, bind throws an exception
 * naming the first missing ID instead of returning.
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
import com.google.android.material.card.MaterialCardView;

public final class DialogReminderActionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView badgeContainer;

  @NonNull
  public final RelativeLayout icalActionContainer;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialCardView logoContainer;

  /**
   * Assigns the references without checking them; bind supplies them only after every lookup has
   * succeeded.
   */
  public DialogReminderActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView badgeContainer,
      @NonNull RelativeLayout icalActionContainer, @NonNull AppCompatImageView logo,
      @NonNull MaterialCardView logoContainer) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.icalActionContainer = icalActionContainer;
    this.logo = logo;
    this.logoContainer = logoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReminderActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's own root; when
    // attachToParent is true it is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reminder_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReminderActionsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so a break out of this block leaves it naming
    // the view that was not found, e.g. R.id.logo when badge_container and ical_action_container
    // exist but logo does not.
    missingId: {
      id = R.id.badge_container;
      MaterialCardView badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.ical_action_container;
      RelativeLayout icalActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (icalActionContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_container;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new DialogReminderActionsBinding((RelativeLayout) rootView, badgeContainer,
          icalActionContainer, logo, logoContainer);
    }
    // The numeric ID is turned into its full resource name so the exception text says which child
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
