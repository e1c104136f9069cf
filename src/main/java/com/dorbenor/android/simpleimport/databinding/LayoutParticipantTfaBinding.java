/*
 * Holds typed references to a ConstraintLayout root, two text views and a branded switch found
 * inside it. The static bind looks up each child by resource ID in a fixed order. It builds the
 * binding only once all three are found, so callers get either a complete binding or an exception
 * naming the first missing view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class LayoutParticipantTfaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView authDescTxt;

  @NonNull
  public final DorbenorTextView authTitleTxt;

  @NonNull
  public final BrandedSwitch twoFactorAuthSwitch;

  /**
   * Stores the views as given; unlike bind, it checks nothing, so it relies on callers passing the
   * right children.
   */
  public LayoutParticipantTfaBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView authDescTxt, @NonNull DorbenorTextView authTitleTxt,
      @NonNull BrandedSwitch twoFactorAuthSwitch) {
    this.rootView = rootView;
    this.authDescTxt = authDescTxt;
    this.authTitleTxt = authTitleTxt;
    this.twoFactorAuthSwitch = twoFactorAuthSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParticipantTfaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    // A lookup that returns null jumps past the return to the error path; for example, if the
    // description view exists but the title does not, id is left at auth_title_txt and the switch
    // is never searched for.
    missingId: {
      id = R.id.auth_desc_txt;
      DorbenorTextView authDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (authDescTxt == null) {
        break missingId;
      }

      id = R.id.auth_title_txt;
      DorbenorTextView authTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (authTitleTxt == null) {
        break missingId;
      }

      id = R.id.two_factor_auth_switch;
      BrandedSwitch twoFactorAuthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorAuthSwitch == null) {
        break missingId;
      }

      return new LayoutParticipantTfaBinding((ConstraintLayout) rootView, authDescTxt,
          authTitleTxt, twoFactorAuthSwitch);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
