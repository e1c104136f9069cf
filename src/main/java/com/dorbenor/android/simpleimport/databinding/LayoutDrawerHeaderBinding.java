/*
 * Binds a ConstraintLayout root to seven directly typed children plus one included layout, which
 * is wrapped in its own LayoutPremiumLabelBinding. bind checks the children in a fixed order, and
 * the included layout is bound as soon as it is found. If any child is absent, bind throws a
 * NullPointerException naming it. Otherwise it casts the root and hands everything to the
 * constructor. The constructor only stores the references, so the binding's fields are valid only
 * for views that bind has already checked.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.LargeLogoImageView;

public final class LayoutDrawerHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, so its own fields reach the views inside the included
   * account_status layout.
   */
  @NonNull
  public final LayoutPremiumLabelBinding accountStatus;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final LargeLogoImageView logo;

  @NonNull
  public final AppCompatImageView nextArrow;

  @NonNull
  public final DorbenorTextView teamName;

  @NonNull
  public final DorbenorTextView textUserEmail;

  @NonNull
  public final DorbenorTextView textUserName;

  @NonNull
  public final DorbenorTextView tvUnreadCount;

  public LayoutDrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPremiumLabelBinding accountStatus, @NonNull AppCompatImageView ivWarning,
      @NonNull LargeLogoImageView logo, @NonNull AppCompatImageView nextArrow,
      @NonNull DorbenorTextView teamName, @NonNull DorbenorTextView textUserEmail,
      @NonNull DorbenorTextView textUserName, @NonNull DorbenorTextView tvUnreadCount) {
    this.rootView = rootView;
    this.accountStatus = accountStatus;
    this.ivWarning = ivWarning;
    this.logo = logo;
    this.nextArrow = nextArrow;
    this.teamName = teamName;
    this.textUserEmail = textUserEmail;
    this.textUserName = textUserName;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_status;
      // Fetched as a plain View because it is passed to another binding's bind instead of being
      // stored as-is.
      View accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }
      // Any exception from LayoutPremiumLabelBinding.bind propagates straight out of this method,
      // before iv_warning and the later children are looked up.
      LayoutPremiumLabelBinding binding_accountStatus = LayoutPremiumLabelBinding.bind(accountStatus);

      id = R.id.iv_warning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.logo;
      LargeLogoImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.next_arrow;
      AppCompatImageView nextArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextArrow == null) {
        break missingId;
      }

      id = R.id.team_name;
      DorbenorTextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.text_user_email;
      DorbenorTextView textUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (textUserEmail == null) {
        break missingId;
      }

      id = R.id.text_user_name;
      DorbenorTextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      DorbenorTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all eight lookups succeed, so a root of another type
      // raises ClassCastException instead of the missing-ID message.
      return new LayoutDrawerHeaderBinding((ConstraintLayout) rootView, binding_accountStatus,
          ivWarning, logo, nextArrow, teamName, textUserEmail, textUserName, tvUnreadCount);
    }
    // id still holds the ID assigned just before the failed lookup; for example, if logo is
    // absent, the message names R.id.logo and no later child is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
