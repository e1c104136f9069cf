/*
 * Holds typed references to the views of the activity_communication_invitation layout, so callers
 * need no repeated id lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind finds every required child by id in a fixed order and then calls the constructor; a caller
 * that already has an inflated root calls bind directly. The requestTanButton child is not stored
 * as a view but wrapped in its own LayoutRequestTanButtonBinding. After construction the object
 * exposes only final fields and getRoot and keeps no other state.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextInputEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and set once by the constructor. bind is the only place in this class that
 * checks the views exist, so an instance built through the public constructor holds whatever
 * references were passed in.
 */
public final class ActivityCommunicationInvitationBinding implements ViewBinding {
  /**
   * The layout's top view, cast in bind from the View it was given; getRoot returns it.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BrandedSwitch chkAcceptTermsAndConditions;

  @NonNull
  public final DorbenorTextView inCooperationTxt;

  @NonNull
  public final BrandedTextAutoLinkView invitationMessageTxt;

  @NonNull
  public final BrandedTextAutoLinkView invitationTitle;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialCardView logoCard;

  @NonNull
  public final RelativeLayout poweredByContainer;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final DorbenorTextView reSendSmsTxt;

  /**
   * A nested binding rather than a view: bind finds the included layout's root by
   * R.id.requestTanButton and hands it to LayoutRequestTanButtonBinding.bind, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutRequestTanButtonBinding requestTanButton;

  @NonNull
  public final BrandedScrollView rootContent;

  @NonNull
  public final AppCompatImageView smallLogo;

  @NonNull
  public final MaterialCardView smallLogoCard;

  @NonNull
  public final RelativeLayout smallLogoContainer;

  @NonNull
  public final DorbenorTextView smallLogoInitialsTxt;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final DorbenorTextView tanLabel;

  @NonNull
  public final BrandedTextAutoLinkView tanMessageTxt;

  @NonNull
  public final DorbenorTextInputEditText tanTxt;

  @NonNull
  public final DorbenorToolbar toolbar;

  @NonNull
  public final BrandedTextAutoLinkView tosMessageTxt;

  @NonNull
  public final DorbenorTextView txtAcceptTermsAndConditions;

  public ActivityCommunicationInvitationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BrandedSwitch chkAcceptTermsAndConditions, @NonNull DorbenorTextView inCooperationTxt,
      @NonNull BrandedTextAutoLinkView invitationMessageTxt,
      @NonNull BrandedTextAutoLinkView invitationTitle, @NonNull AppCompatImageView logo,
      @NonNull MaterialCardView logoCard, @NonNull RelativeLayout poweredByContainer,
      @NonNull BrandedProgressBar progressBar, @NonNull DorbenorTextView reSendSmsTxt,
      @NonNull LayoutRequestTanButtonBinding requestTanButton,
      @NonNull BrandedScrollView rootContent, @NonNull AppCompatImageView smallLogo,
      @NonNull MaterialCardView smallLogoCard, @NonNull RelativeLayout smallLogoContainer,
      @NonNull DorbenorTextView smallLogoInitialsTxt, @NonNull AppCompatButton submitBtn,
      @NonNull DorbenorTextView tanLabel, @NonNull BrandedTextAutoLinkView tanMessageTxt,
      @NonNull DorbenorTextInputEditText tanTxt, @NonNull DorbenorToolbar toolbar,
      @NonNull BrandedTextAutoLinkView tosMessageTxt,
      @NonNull DorbenorTextView txtAcceptTermsAndConditions) {
    this.rootView = rootView;
    this.chkAcceptTermsAndConditions = chkAcceptTermsAndConditions;
    this.inCooperationTxt = inCooperationTxt;
    this.invitationMessageTxt = invitationMessageTxt;
    this.invitationTitle = invitationTitle;
    this.logo = logo;
    this.logoCard = logoCard;
    this.poweredByContainer = poweredByContainer;
    this.progressBar = progressBar;
    this.reSendSmsTxt = reSendSmsTxt;
    this.requestTanButton = requestTanButton;
    this.rootContent = rootContent;
    this.smallLogo = smallLogo;
    this.smallLogoCard = smallLogoCard;
    this.smallLogoContainer = smallLogoContainer;
    this.smallLogoInitialsTxt = smallLogoInitialsTxt;
    this.submitBtn = submitBtn;
    this.tanLabel = tanLabel;
    this.tanMessageTxt = tanMessageTxt;
    this.tanTxt = tanTxt;
    this.toolbar = toolbar;
    this.tosMessageTxt = tosMessageTxt;
    this.txtAcceptTermsAndConditions = txtAcceptTermsAndConditions;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout instance on every call; this is the view the caller
    // places on screen.
    return rootView;
  }

  @NonNull
  public static ActivityCommunicationInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's own
    // layout_ attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunicationInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can create
    // LayoutParams that suit it, and the addView below does the attaching; when attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_communication_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCommunicationInvitationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before testing for null, so after an early exit id still holds the
    // failing id; reaching the return means every lookup succeeded. For example, if R.id.logo is
    // absent, the four lookups before it succeed, id is left at R.id.logo, and the exception names
    // that resource.
    missingId: {
      id = R.id.chk_accept_terms_and_conditions;
      // findChildViewById searches the children of rootView and their descendants and returns null
      // when none has the id. The result is cast to the declared type on assignment, so a view
      // with the right id but a different class throws ClassCastException here instead of taking
      // the missing-id path.
      BrandedSwitch chkAcceptTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (chkAcceptTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.in_cooperation_txt;
      DorbenorTextView inCooperationTxt = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationTxt == null) {
        break missingId;
      }

      id = R.id.invitation_message_txt;
      BrandedTextAutoLinkView invitationMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (invitationMessageTxt == null) {
        break missingId;
      }

      id = R.id.invitation_title;
      BrandedTextAutoLinkView invitationTitle = ViewBindings.findChildViewById(rootView, id);
      if (invitationTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_card;
      MaterialCardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.powered_by_container;
      RelativeLayout poweredByContainer = ViewBindings.findChildViewById(rootView, id);
      if (poweredByContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.re_send_sms_txt;
      DorbenorTextView reSendSmsTxt = ViewBindings.findChildViewById(rootView, id);
      if (reSendSmsTxt == null) {
        break missingId;
      }

      id = R.id.requestTanButton;
      // Only the root of the included layout is needed here, so it is found as a plain View. What
      // happens to that layout's own children is left to LayoutRequestTanButtonBinding.bind,
      // outside the missingId check, and is never reported through id.
      View requestTanButton = ViewBindings.findChildViewById(rootView, id);
      if (requestTanButton == null) {
        break missingId;
      }
      LayoutRequestTanButtonBinding binding_requestTanButton = LayoutRequestTanButtonBinding.bind(requestTanButton);

      id = R.id.root_content;
      BrandedScrollView rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.small_logo;
      AppCompatImageView smallLogo = ViewBindings.findChildViewById(rootView, id);
      if (smallLogo == null) {
        break missingId;
      }

      id = R.id.small_logo_card;
      MaterialCardView smallLogoCard = ViewBindings.findChildViewById(rootView, id);
      if (smallLogoCard == null) {
        break missingId;
      }

      id = R.id.small_logo_container;
      RelativeLayout smallLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (smallLogoContainer == null) {
        break missingId;
      }

      id = R.id.small_logo_initials_txt;
      DorbenorTextView smallLogoInitialsTxt = ViewBindings.findChildViewById(rootView, id);
      if (smallLogoInitialsTxt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tan_label;
      DorbenorTextView tanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tanLabel == null) {
        break missingId;
      }

      id = R.id.tan_message_txt;
      BrandedTextAutoLinkView tanMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (tanMessageTxt == null) {
        break missingId;
      }

      id = R.id.tan_txt;
      DorbenorTextInputEditText tanTxt = ViewBindings.findChildViewById(rootView, id);
      if (tanTxt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DorbenorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tos_message_txt;
      BrandedTextAutoLinkView tosMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (tosMessageTxt == null) {
        break missingId;
      }

      id = R.id.txt_accept_terms_and_conditions;
      DorbenorTextView txtAcceptTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (txtAcceptTermsAndConditions == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups pass, so a root that is not a
      // CoordinatorLayout fails with ClassCastException rather than with a missing-id error.
      return new ActivityCommunicationInvitationBinding((CoordinatorLayout) rootView,
          chkAcceptTermsAndConditions, inCooperationTxt, invitationMessageTxt, invitationTitle,
          logo, logoCard, poweredByContainer, progressBar, reSendSmsTxt, binding_requestTanButton,
          rootContent, smallLogo, smallLogoCard, smallLogoContainer, smallLogoInitialsTxt,
          submitBtn, tanLabel, tanMessageTxt, tanTxt, toolbar, tosMessageTxt,
          txtAcceptTermsAndConditions);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; if any required view is missing, the caller gets this
    // exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
