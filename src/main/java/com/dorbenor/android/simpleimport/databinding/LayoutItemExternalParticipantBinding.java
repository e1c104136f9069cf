/*
 * Holds typed references to the views of the external participant item layout and is built through
 * bind from an already inflated root. bind finds the avatar frame and the email and invite label
 * texts by id. It uses the root ConstraintLayout itself for both rootView and addExternalView, so
 * those two fields are the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutItemExternalParticipantBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addExternalAvatar;

  @NonNull
  public final ConstraintLayout addExternalView;

  @NonNull
  public final DorbenorTextView tvEmail;

  @NonNull
  public final DorbenorTextView tvInviteLabel;

  /**
   * tvEmail and tvInviteLabel are both DorbenorTextView and passed by position. Swapping them
   * compiles without error.
   */
  public LayoutItemExternalParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addExternalAvatar, @NonNull ConstraintLayout addExternalView,
      @NonNull DorbenorTextView tvEmail, @NonNull DorbenorTextView tvInviteLabel) {
    this.rootView = rootView;
    this.addExternalAvatar = addExternalAvatar;
    this.addExternalView = addExternalView;
    this.tvEmail = tvEmail;
    this.tvInviteLabel = tvInviteLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemExternalParticipantBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the first absent view. For example,
    // with tv_email absent, the avatar frame has been found, tv_invite_label is never searched,
    // and the error names tv_email.
    missingId: {
      id = R.id.add_external_avatar;
      FrameLayout addExternalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (addExternalAvatar == null) {
        break missingId;
      }

      // addExternalView is the root cast rather than a child lookup, so it never reaches the
      // missing-id path. A root of another type throws ClassCastException here.
      ConstraintLayout addExternalView = (ConstraintLayout) rootView;

      id = R.id.tv_email;
      DorbenorTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_invite_label;
      DorbenorTextView tvInviteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteLabel == null) {
        break missingId;
      }

      return new LayoutItemExternalParticipantBinding((ConstraintLayout) rootView,
          addExternalAvatar, addExternalView, tvEmail, tvInviteLabel);
    }
    // getResourceName converts the id left by the break into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
