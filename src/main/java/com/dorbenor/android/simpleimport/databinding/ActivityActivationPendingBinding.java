/*
 * Typed view binding for the activation-pending layout. inflate creates the layout unattached,
 * optionally adds it to the parent, then passes it to bind. bind looks up each required child by
 * id and throws if one is absent, so callers get direct references without repeated lookups. The
 * root ConstraintLayout is stored twice, as rootView_, which getRoot returns, and as rootView.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityActivationPendingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final DorbenorTextView logoutTxt;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final DorbenorTextView reSendEmailTxt;

  /**
   * Same instance as rootView_, taken by casting the bound view rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView verifyEmailDescTxt;

  @NonNull
  public final DorbenorTextView verifyEmailTxt;

  public ActivityActivationPendingBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView logo, @NonNull DorbenorTextView logoutTxt, @NonNull ProgressBar progressbar,
      @NonNull DorbenorTextView reSendEmailTxt, @NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView verifyEmailDescTxt, @NonNull DorbenorTextView verifyEmailTxt) {
    this.rootView_ = rootView_;
    this.logo = logo;
    this.logoutTxt = logoutTxt;
    this.progressbar = progressbar;
    this.reSendEmailTxt = reSendEmailTxt;
    this.rootView = rootView;
    this.verifyEmailDescTxt = verifyEmailDescTxt;
    this.verifyEmailTxt = verifyEmailTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityActivationPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivationPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, not the parent, so attaching is done by
    // hand below. Passing parent still gives the root layout params from it, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_activation_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivationPendingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first absent child. For example,
    // if logout_txt is missing, the block exits there and progressbar is never searched.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logout_txt;
      DorbenorTextView logoutTxt = ViewBindings.findChildViewById(rootView, id);
      if (logoutTxt == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.re_send_email_txt;
      DorbenorTextView reSendEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (reSendEmailTxt == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.verify_email_desc_txt;
      DorbenorTextView verifyEmailDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailDescTxt == null) {
        break missingId;
      }

      id = R.id.verify_email_txt;
      DorbenorTextView verifyEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailTxt == null) {
        break missingId;
      }

      return new ActivityActivationPendingBinding(rootLayout, logo, logoutTxt,
          progressbar, reSendEmailTxt, rootLayout, verifyEmailDescTxt, verifyEmailTxt);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
