/*
 * Binds an inflated contact-info view tree to typed fields so callers can reach each child view
 * without repeated lookups. The static bind method searches the given root for each required child
 * id in a fixed order, stops at the first one it cannot find and throws, and otherwise passes
 * every found view to the constructor, which only stores them. All fields are final, so a binding
 * is a fixed snapshot of one view tree, and getRoot hands back the root as the ViewBinding
 * contract requires. companyInfosContainer is not looked up; it is the root itself.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Instances come only from the constructor, normally through bind, and no field changes after
 * construction; when built by bind, rootView and companyInfosContainer refer to the same object.
 */
public final class LayoutContactInfosBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final DorbenorTextView addressTxt;

  @NonNull
  public final DorbenorTextView allAddressTxt;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final DorbenorTextView btnStartTxt;

  /**
   * Same view as rootView when the binding comes from bind; it gives that view a second, named
   * handle.
   */
  @NonNull
  public final LinearLayout companyInfosContainer;

  @NonNull
  public final DorbenorTextView contactName;

  @NonNull
  public final LinearLayout convAction;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final DorbenorTextView emailTxt;

  @NonNull
  public final LinearLayout facebookContainer;

  @NonNull
  public final DorbenorTextView facebookTxt;

  @NonNull
  public final LinearLayout helpContainer;

  @NonNull
  public final DorbenorTextView helpTxt;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final AppCompatImageView ivStartChat;

  @NonNull
  public final RelativeLayout moreAddressContainer;

  @NonNull
  public final LinearLayout numberContainer;

  @NonNull
  public final DorbenorTextView phoneTxt;

  @NonNull
  public final ConstraintLayout socialMediaContainer;

  @NonNull
  public final ConstraintLayout supportContainer;

  @NonNull
  public final LinearLayout supportPageContainer;

  @NonNull
  public final DorbenorTextView supportTxt;

  @NonNull
  public final DorbenorTextView titleMedia;

  @NonNull
  public final DorbenorTextView titleSupport;

  @NonNull
  public final LinearLayout twitterContainer;

  @NonNull
  public final DorbenorTextView twitterTxt;

  @NonNull
  public final LinearLayout websiteContainer;

  @NonNull
  public final DorbenorTextView websiteTxt;

  public LayoutContactInfosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressContainer, @NonNull DorbenorTextView addressTxt,
      @NonNull DorbenorTextView allAddressTxt, @NonNull AppCompatImageView arrow,
      @NonNull DorbenorTextView btnStartTxt, @NonNull LinearLayout companyInfosContainer,
      @NonNull DorbenorTextView contactName, @NonNull LinearLayout convAction,
      @NonNull LinearLayout emailContainer, @NonNull DorbenorTextView emailTxt,
      @NonNull LinearLayout facebookContainer, @NonNull DorbenorTextView facebookTxt,
      @NonNull LinearLayout helpContainer, @NonNull DorbenorTextView helpTxt,
      @NonNull ConstraintLayout infoContainer, @NonNull AppCompatImageView ivStartChat,
      @NonNull RelativeLayout moreAddressContainer, @NonNull LinearLayout numberContainer,
      @NonNull DorbenorTextView phoneTxt, @NonNull ConstraintLayout socialMediaContainer,
      @NonNull ConstraintLayout supportContainer, @NonNull LinearLayout supportPageContainer,
      @NonNull DorbenorTextView supportTxt, @NonNull DorbenorTextView titleMedia,
      @NonNull DorbenorTextView titleSupport, @NonNull LinearLayout twitterContainer,
      @NonNull DorbenorTextView twitterTxt, @NonNull LinearLayout websiteContainer,
      @NonNull DorbenorTextView websiteTxt) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.addressTxt = addressTxt;
    this.allAddressTxt = allAddressTxt;
    this.arrow = arrow;
    this.btnStartTxt = btnStartTxt;
    this.companyInfosContainer = companyInfosContainer;
    this.contactName = contactName;
    this.convAction = convAction;
    this.emailContainer = emailContainer;
    this.emailTxt = emailTxt;
    this.facebookContainer = facebookContainer;
    this.facebookTxt = facebookTxt;
    this.helpContainer = helpContainer;
    this.helpTxt = helpTxt;
    this.infoContainer = infoContainer;
    this.ivStartChat = ivStartChat;
    this.moreAddressContainer = moreAddressContainer;
    this.numberContainer = numberContainer;
    this.phoneTxt = phoneTxt;
    this.socialMediaContainer = socialMediaContainer;
    this.supportContainer = supportContainer;
    this.supportPageContainer = supportPageContainer;
    this.supportTxt = supportTxt;
    this.titleMedia = titleMedia;
    this.titleSupport = titleSupport;
    this.twitterContainer = twitterContainer;
    this.twitterTxt = twitterTxt;
    this.websiteContainer = websiteContainer;
    this.websiteTxt = websiteTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given at construction; when built by bind this is the same view that was
    // passed in, cast to LinearLayout.
    return rootView;
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which returns null if the root is not
   * a ViewGroup. Otherwise it searches the root's children and their descendants but not the root
   * itself, and yields null when no view there has the id.
   */
  @NonNull
  public static LayoutContactInfosBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block used as a forward jump: any break leaves it past the return and lands on the
    // throw below, so the constructor call is reached only on full success. Lookups run in field
    // order and stop at the first miss; for example, if address_txt is absent, the
    // address_container check has already passed, id equals R.id.address_txt, and no later id is
    // tried.
    missingId: {
      id = R.id.address_container;
      // The result type is inferred from the variable, so if a view with this id exists but is of
      // another class, the assignment fails with ClassCastException instead of yielding null.
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.address_txt;
      DorbenorTextView addressTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressTxt == null) {
        break missingId;
      }

      id = R.id.all_address_txt;
      DorbenorTextView allAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (allAddressTxt == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn_start_txt;
      DorbenorTextView btnStartTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTxt == null) {
        break missingId;
      }

      // Not searched: the root itself is used, and the cast throws ClassCastException if rootView
      // is not a LinearLayout. This cast runs after the first five lookups, so a wrong root type
      // fails here and is never reported as a later missing id.
      LinearLayout companyInfosContainer = (LinearLayout) rootView;

      id = R.id.contact_name;
      DorbenorTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.conv_action;
      LinearLayout convAction = ViewBindings.findChildViewById(rootView, id);
      if (convAction == null) {
        break missingId;
      }

      id = R.id.email_container;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_txt;
      DorbenorTextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.facebook_container;
      LinearLayout facebookContainer = ViewBindings.findChildViewById(rootView, id);
      if (facebookContainer == null) {
        break missingId;
      }

      id = R.id.facebook_txt;
      DorbenorTextView facebookTxt = ViewBindings.findChildViewById(rootView, id);
      if (facebookTxt == null) {
        break missingId;
      }

      id = R.id.help_container;
      LinearLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.help_txt;
      DorbenorTextView helpTxt = ViewBindings.findChildViewById(rootView, id);
      if (helpTxt == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.iv_start_chat;
      AppCompatImageView ivStartChat = ViewBindings.findChildViewById(rootView, id);
      if (ivStartChat == null) {
        break missingId;
      }

      id = R.id.more_address_container;
      RelativeLayout moreAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreAddressContainer == null) {
        break missingId;
      }

      id = R.id.number_container;
      LinearLayout numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      id = R.id.phone_txt;
      DorbenorTextView phoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneTxt == null) {
        break missingId;
      }

      id = R.id.social_media_container;
      ConstraintLayout socialMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaContainer == null) {
        break missingId;
      }

      id = R.id.support_container;
      ConstraintLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      id = R.id.support_page_container;
      LinearLayout supportPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportPageContainer == null) {
        break missingId;
      }

      id = R.id.support_txt;
      DorbenorTextView supportTxt = ViewBindings.findChildViewById(rootView, id);
      if (supportTxt == null) {
        break missingId;
      }

      id = R.id.title_media;
      DorbenorTextView titleMedia = ViewBindings.findChildViewById(rootView, id);
      if (titleMedia == null) {
        break missingId;
      }

      id = R.id.title_support;
      DorbenorTextView titleSupport = ViewBindings.findChildViewById(rootView, id);
      if (titleSupport == null) {
        break missingId;
      }

      id = R.id.twitter_container;
      LinearLayout twitterContainer = ViewBindings.findChildViewById(rootView, id);
      if (twitterContainer == null) {
        break missingId;
      }

      id = R.id.twitter_txt;
      DorbenorTextView twitterTxt = ViewBindings.findChildViewById(rootView, id);
      if (twitterTxt == null) {
        break missingId;
      }

      id = R.id.website_container;
      LinearLayout websiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (websiteContainer == null) {
        break missingId;
      }

      id = R.id.website_txt;
      DorbenorTextView websiteTxt = ViewBindings.findChildViewById(rootView, id);
      if (websiteTxt == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded; the root is cast again for the rootView field,
      // giving the same object as companyInfosContainer.
      return new LayoutContactInfosBinding((LinearLayout) rootView, addressContainer, addressTxt,
          allAddressTxt, arrow, btnStartTxt, companyInfosContainer, contactName, convAction,
          emailContainer, emailTxt, facebookContainer, facebookTxt, helpContainer, helpTxt,
          infoContainer, ivStartChat, moreAddressContainer, numberContainer, phoneTxt,
          socialMediaContainer, supportContainer, supportPageContainer, supportTxt, titleMedia,
          titleSupport, twitterContainer, twitterTxt, websiteContainer, websiteTxt);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message is readable; getResourceName throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is created on this path, so the caller gets either a complete binding or
    // this exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
