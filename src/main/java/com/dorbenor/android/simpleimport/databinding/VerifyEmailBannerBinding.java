/*
 * Binds the email verification banner, a relative layout with a warning text and two text views
 * for opening and sending email, to typed fields. bind resolves the three texts among the root's
 * descendants in a fixed order: open, then send, then warning. It builds the binding only when all
 * three are present.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * A view binding for the verify email banner layout.
 */
public final class VerifyEmailBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView tvOpenEmail;

  @NonNull
  public final DorbenorTextView tvSendEmail;

  @NonNull
  public final DorbenorTextView tvWarning;

  public VerifyEmailBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView tvOpenEmail, @NonNull DorbenorTextView tvSendEmail,
      @NonNull DorbenorTextView tvWarning) {
    this.rootView = rootView;
    this.tvOpenEmail = tvOpenEmail;
    this.tvSendEmail = tvSendEmail;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyEmailBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_open_email;
      // findChildViewById is generic, so a view with this id but a type other than
      // DorbenorTextView fails with ClassCastException on assignment rather than reaching the null
      // check.
      DorbenorTextView tvOpenEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenEmail == null) {
        break missingId;
      }

      id = R.id.tv_send_email;
      DorbenorTextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      DorbenorTextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      return new VerifyEmailBannerBinding((RelativeLayout) rootView, tvOpenEmail, tvSendEmail,
          tvWarning);
    }
    // The id left over from the last attempt identifies the missing text view in the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
