/*
 * Binds the dashboard bottom-sheet layout to typed view fields. inflate creates the view tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up seventeen required children
 * by id in a fixed order and stops at the first one absent, throwing a NullPointerException that
 * names that id's resource. Only when every lookup succeeds is the root cast to ConstraintLayout
 * and every view handed to the constructor, which stores them in final fields. A binding therefore
 * keeps the same view references for its whole lifetime.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDashboardBottomsheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final CardView cardView5;

  @NonNull
  public final CardView cardViewQR;

  @NonNull
  public final LinearLayout companyActionsContainer;

  @NonNull
  public final HorizontalScrollView hsvCompanyActions;

  @NonNull
  public final ConstraintLayout newDorbenorBoxActionView;

  @NonNull
  public final ConstraintLayout newSpaceActionView;

  @NonNull
  public final ConstraintLayout newTagActionView;

  @NonNull
  public final ConstraintLayout scanActionView;

  @NonNull
  public final ConstraintLayout scanQrActionView;

  @NonNull
  public final View separator;

  @NonNull
  public final HorizontalScrollView staticActionsContainer;

  @NonNull
  public final DorbenorTextView tvTitle;

  /**
   * Filled from R.id.upload_action_iew, the last id bind checks, so its absence is reported only
   * after every other child has been found.
   */
  @NonNull
  public final ConstraintLayout uploadActionIew;

  public LayoutDashboardBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView1, @NonNull CardView cardView2, @NonNull CardView cardView3,
      @NonNull CardView cardView4, @NonNull CardView cardView5, @NonNull CardView cardViewQR,
      @NonNull LinearLayout companyActionsContainer,
      @NonNull HorizontalScrollView hsvCompanyActions,
      @NonNull ConstraintLayout newDorbenorBoxActionView,
      @NonNull ConstraintLayout newSpaceActionView, @NonNull ConstraintLayout newTagActionView,
      @NonNull ConstraintLayout scanActionView, @NonNull ConstraintLayout scanQrActionView,
      @NonNull View separator, @NonNull HorizontalScrollView staticActionsContainer,
      @NonNull DorbenorTextView tvTitle, @NonNull ConstraintLayout uploadActionIew) {
    this.rootView = rootView;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.cardView5 = cardView5;
    this.cardViewQR = cardViewQR;
    this.companyActionsContainer = companyActionsContainer;
    this.hsvCompanyActions = hsvCompanyActions;
    this.newDorbenorBoxActionView = newDorbenorBoxActionView;
    this.newSpaceActionView = newSpaceActionView;
    this.newTagActionView = newTagActionView;
    this.scanActionView = scanActionView;
    this.scanQrActionView = scanQrActionView;
    this.separator = separator;
    this.staticActionsContainer = staticActionsContainer;
    this.tvTitle = tvTitle;
    this.uploadActionIew = uploadActionIew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from the view it was given, never the parent
    // passed to inflate.
    return rootView;
  }

  @NonNull
  public static LayoutDashboardBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the call returns the inflated layout
    // root rather than the parent; parent is still passed so the root gets layout parameters built
    // for it.
    View root = inflater.inflate(R.layout.layout_dashboard_bottomsheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be named in the exception.
    int id;
    // Any break leaves this block with id still holding the failed lookup, skipping the
    // constructor call and falling through to the exception below.
    missingId: {
      id = R.id.cardView1;
      // The lookup's result is cast to the declared type at this assignment, so a view with this
      // id but of another class throws ClassCastException instead of the missing-id message.
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.cardView5;
      CardView cardView5 = ViewBindings.findChildViewById(rootView, id);
      if (cardView5 == null) {
        break missingId;
      }

      id = R.id.cardViewQR;
      CardView cardViewQR = ViewBindings.findChildViewById(rootView, id);
      if (cardViewQR == null) {
        break missingId;
      }

      id = R.id.company_actions_container;
      LinearLayout companyActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyActionsContainer == null) {
        break missingId;
      }

      id = R.id.hsv_company_actions;
      HorizontalScrollView hsvCompanyActions = ViewBindings.findChildViewById(rootView, id);
      if (hsvCompanyActions == null) {
        break missingId;
      }

      id = R.id.new_dorbenorBox_action_view;
      ConstraintLayout newDorbenorBoxActionView = ViewBindings.findChildViewById(rootView, id);
      if (newDorbenorBoxActionView == null) {
        break missingId;
      }

      id = R.id.new_space_action_view;
      ConstraintLayout newSpaceActionView = ViewBindings.findChildViewById(rootView, id);
      if (newSpaceActionView == null) {
        break missingId;
      }

      id = R.id.new_tag_action_view;
      ConstraintLayout newTagActionView = ViewBindings.findChildViewById(rootView, id);
      if (newTagActionView == null) {
        break missingId;
      }

      id = R.id.scan_action_view;
      ConstraintLayout scanActionView = ViewBindings.findChildViewById(rootView, id);
      if (scanActionView == null) {
        break missingId;
      }

      id = R.id.scan_qr_action_view;
      ConstraintLayout scanQrActionView = ViewBindings.findChildViewById(rootView, id);
      if (scanQrActionView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.static_actions_container;
      HorizontalScrollView staticActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (staticActionsContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upload_action_iew;
      ConstraintLayout uploadActionIew = ViewBindings.findChildViewById(rootView, id);
      if (uploadActionIew == null) {
        break missingId;
      }

      // Reached only when all seventeen children were found; the root cast runs last, so a root of
      // another type surfaces as ClassCastException and not as a missing id.
      return new LayoutDashboardBottomsheetBinding((ConstraintLayout) rootView, cardView1,
          cardView2, cardView3, cardView4, cardView5, cardViewQR, companyActionsContainer,
          hsvCompanyActions, newDorbenorBoxActionView, newSpaceActionView, newTagActionView,
          scanActionView, scanQrActionView, separator, staticActionsContainer, tvTitle,
          uploadActionIew);
    }
    // Example: if cardView1 to cardView3 are found but cardView4 is not, id is R.id.cardView4 here
    // and the message ends in id/cardView4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
