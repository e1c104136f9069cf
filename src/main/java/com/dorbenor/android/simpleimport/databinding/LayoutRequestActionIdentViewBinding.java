/*
 * Binds the identification layout: inflate builds the view tree from its layout resource, attaches
 * it if asked, and passes the root to bind. bind finds fifteen required descendants by id and
 * hands them, with the root, to the constructor. The binding only holds these references and keeps
 * no other state, so every field is set before a caller can see the object. A layout lacking any
 * of the ids fails in bind with an exception naming the first absent one. A root that is not a
 * FrameLayout fails with a ClassCastException, but only after all lookups succeed.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class LayoutRequestActionIdentViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout identStatusView;

  @NonNull
  public final ConstraintLayout identWelcomeView;

  @NonNull
  public final ImageView imgIdent;

  @NonNull
  public final AppCompatImageView imgStatus;

  @NonNull
  public final CardView imgStatusBgCardView;

  @NonNull
  public final BrandedProgressBar progressbar;

  /**
   * A ViewAnimator shows one of its children at a time, so the screens placed inside it are
   * switched through this field rather than by toggling visibility on each one.
   */
  @NonNull
  public final ViewAnimator rootContent;

  @NonNull
  public final DorbenorTextView txtIdentStatus;

  @NonNull
  public final DorbenorTextView txtIdentStatusDesc;

  @NonNull
  public final DorbenorTextView txtIdentStepDesc;

  @NonNull
  public final DorbenorTextView txtIdentStepHeadline;

  @NonNull
  public final DorbenorTextView txtWarning;

  @NonNull
  public final DorbenorTextView txtWarningStatus;

  @NonNull
  public final LinearLayout warningView;

  @NonNull
  public final LinearLayout warningViewStatus;

  /**
   * Stores each reference as given, with no checks of its own; bind is the path that makes sure
   * all of them come from one inflated tree and none is null.
   */
  public LayoutRequestActionIdentViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout identStatusView, @NonNull ConstraintLayout identWelcomeView,
      @NonNull ImageView imgIdent, @NonNull AppCompatImageView imgStatus,
      @NonNull CardView imgStatusBgCardView, @NonNull BrandedProgressBar progressbar,
      @NonNull ViewAnimator rootContent, @NonNull DorbenorTextView txtIdentStatus,
      @NonNull DorbenorTextView txtIdentStatusDesc, @NonNull DorbenorTextView txtIdentStepDesc,
      @NonNull DorbenorTextView txtIdentStepHeadline, @NonNull DorbenorTextView txtWarning,
      @NonNull DorbenorTextView txtWarningStatus, @NonNull LinearLayout warningView,
      @NonNull LinearLayout warningViewStatus) {
    this.rootView = rootView;
    this.identStatusView = identStatusView;
    this.identWelcomeView = identWelcomeView;
    this.imgIdent = imgIdent;
    this.imgStatus = imgStatus;
    this.imgStatusBgCardView = imgStatusBgCardView;
    this.progressbar = progressbar;
    this.rootContent = rootContent;
    this.txtIdentStatus = txtIdentStatus;
    this.txtIdentStatusDesc = txtIdentStatusDesc;
    this.txtIdentStepDesc = txtIdentStepDesc;
    this.txtIdentStepHeadline = txtIdentStepHeadline;
    this.txtWarning = txtWarning;
    this.txtWarningStatus = txtWarningStatus;
    this.warningView = warningView;
    this.warningViewStatus = warningViewStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a given parent only supplies layout params and attachment
   * happens through addView instead. A true attachToParent therefore needs a non-null parent. In
   * both cases the new root goes to bind, and its exceptions pass straight out of this method.
   */
  @NonNull
  public static LayoutRequestActionIdentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_action_ident_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in field order. The local id always holds the id currently being looked
   * up, so when a lookup returns null the labeled break leaves the block with id naming that view.
   */
  @NonNull
  public static LayoutRequestActionIdentViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: any break skips the constructor call and falls
    // through to the exception after the block.
    missingId: {
      id = R.id.ident_status_view;
      // findChildViewById searches only beneath the root, so a view that carries one of these ids
      // on the root itself would not be found.
      ConstraintLayout identStatusView = ViewBindings.findChildViewById(rootView, id);
      if (identStatusView == null) {
        break missingId;
      }

      id = R.id.ident_welcome_view;
      ConstraintLayout identWelcomeView = ViewBindings.findChildViewById(rootView, id);
      if (identWelcomeView == null) {
        break missingId;
      }

      id = R.id.img_ident;
      ImageView imgIdent = ViewBindings.findChildViewById(rootView, id);
      if (imgIdent == null) {
        break missingId;
      }

      id = R.id.img_status;
      AppCompatImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.img_status_bg_card_view;
      CardView imgStatusBgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusBgCardView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      BrandedProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.root_content;
      ViewAnimator rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.txt_ident_status;
      DorbenorTextView txtIdentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentStatus == null) {
        break missingId;
      }

      id = R.id.txt_ident_status_desc;
      DorbenorTextView txtIdentStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentStatusDesc == null) {
        break missingId;
      }

      id = R.id.txt_ident_step_desc;
      DorbenorTextView txtIdentStepDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentStepDesc == null) {
        break missingId;
      }

      id = R.id.txt_ident_step_headline;
      DorbenorTextView txtIdentStepHeadline = ViewBindings.findChildViewById(rootView, id);
      if (txtIdentStepHeadline == null) {
        break missingId;
      }

      id = R.id.txt_warning;
      DorbenorTextView txtWarning = ViewBindings.findChildViewById(rootView, id);
      if (txtWarning == null) {
        break missingId;
      }

      id = R.id.txt_warning_status;
      DorbenorTextView txtWarningStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtWarningStatus == null) {
        break missingId;
      }

      id = R.id.warning_view;
      LinearLayout warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      id = R.id.warning_view_status;
      LinearLayout warningViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (warningViewStatus == null) {
        break missingId;
      }

      // The root is cast only here, after all fifteen lookups, so a missing child is reported
      // before a wrong root type would be.
      return new LayoutRequestActionIdentViewBinding((FrameLayout) rootView, identStatusView,
          identWelcomeView, imgIdent, imgStatus, imgStatusBgCardView, progressbar, rootContent,
          txtIdentStatus, txtIdentStatusDesc, txtIdentStepDesc, txtIdentStepHeadline, txtWarning,
          txtWarningStatus, warningView, warningViewStatus);
    }
    // getResourceName turns the numeric id into a readable package:type/name string; for example,
    // a layout without txt_warning yields a message ending in ":id/txt_warning".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this, so the exception also propagates out of inflate whenever inflate is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
