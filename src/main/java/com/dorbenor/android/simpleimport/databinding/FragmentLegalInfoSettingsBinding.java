/*
 * Binds the fragment_legal_info_settings layout, whose root is a NestedScrollView, to ten typed
 * child fields: two AppCompatTextView, four AppCompatImageView and four ConstraintLayout. inflate
 * creates the views and calls bind. bind checks the ten ids in turn and either builds the binding
 * from all of them or throws, so a caller never receives a partly filled instance. The fields are
 * final and fixed at construction.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class FragmentLegalInfoSettingsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dorbenorLegalHeader;

  @NonNull
  public final AppCompatImageView ivPartnerPolicy;

  @NonNull
  public final AppCompatImageView ivPartnerTerms;

  @NonNull
  public final AppCompatImageView ivPolicy;

  @NonNull
  public final AppCompatImageView ivTerms;

  @NonNull
  public final AppCompatTextView partnerLegalHeader;

  @NonNull
  public final ConstraintLayout partnerPrivacySettingsContainer;

  @NonNull
  public final ConstraintLayout partnerTermsSettingsContainer;

  @NonNull
  public final ConstraintLayout privacySettingsContainer;

  @NonNull
  public final ConstraintLayout termsSettingsContainer;

  /**
   * Takes the views in the same order bind passes them; because several parameters share a type,
   * swapping two ConstraintLayout or image arguments would still compile but would point fields at
   * the wrong views.
   */
  public FragmentLegalInfoSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dorbenorLegalHeader, @NonNull AppCompatImageView ivPartnerPolicy,
      @NonNull AppCompatImageView ivPartnerTerms, @NonNull AppCompatImageView ivPolicy,
      @NonNull AppCompatImageView ivTerms, @NonNull AppCompatTextView partnerLegalHeader,
      @NonNull ConstraintLayout partnerPrivacySettingsContainer,
      @NonNull ConstraintLayout partnerTermsSettingsContainer,
      @NonNull ConstraintLayout privacySettingsContainer,
      @NonNull ConstraintLayout termsSettingsContainer) {
    this.rootView = rootView;
    this.dorbenorLegalHeader = dorbenorLegalHeader;
    this.ivPartnerPolicy = ivPartnerPolicy;
    this.ivPartnerTerms = ivPartnerTerms;
    this.ivPolicy = ivPolicy;
    this.ivTerms = ivTerms;
    this.partnerLegalHeader = partnerLegalHeader;
    this.partnerPrivacySettingsContainer = partnerPrivacySettingsContainer;
    this.partnerTermsSettingsContainer = partnerTermsSettingsContainer;
    this.privacySettingsContainer = privacySettingsContainer;
    this.termsSettingsContainer = termsSettingsContainer;
  }

  /**
   * Returns the NestedScrollView root, narrowed from the View type that the ViewBinding interface
   * declares, so callers get the scroll view's own methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalInfoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added by hand, so attaching never depends on
    // the inflater; a null parent works only with attachToParent false, since parent.addView would
    // otherwise throw.
    View root = inflater.inflate(R.layout.fragment_legal_info_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalInfoSettingsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent id, so once one view is missing,
      // the later ones are never searched for.
      id = R.id.dorbenor_legal_header;
      AppCompatTextView dorbenorLegalHeader = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorLegalHeader == null) {
        break missingId;
      }

      id = R.id.iv_partner_policy;
      AppCompatImageView ivPartnerPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerPolicy == null) {
        break missingId;
      }

      id = R.id.iv_partner_terms;
      AppCompatImageView ivPartnerTerms = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerTerms == null) {
        break missingId;
      }

      id = R.id.iv_policy;
      AppCompatImageView ivPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPolicy == null) {
        break missingId;
      }

      id = R.id.iv_terms;
      AppCompatImageView ivTerms = ViewBindings.findChildViewById(rootView, id);
      if (ivTerms == null) {
        break missingId;
      }

      id = R.id.partner_legal_header;
      AppCompatTextView partnerLegalHeader = ViewBindings.findChildViewById(rootView, id);
      if (partnerLegalHeader == null) {
        break missingId;
      }

      id = R.id.partner_privacy_settings_container;
      ConstraintLayout partnerPrivacySettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (partnerPrivacySettingsContainer == null) {
        break missingId;
      }

      id = R.id.partner_terms_settings_container;
      ConstraintLayout partnerTermsSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (partnerTermsSettingsContainer == null) {
        break missingId;
      }

      id = R.id.privacy_settings_container;
      ConstraintLayout privacySettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsContainer == null) {
        break missingId;
      }

      id = R.id.terms_settings_container;
      ConstraintLayout termsSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsSettingsContainer == null) {
        break missingId;
      }

      // Casts the root to NestedScrollView; a root of another type throws ClassCastException here,
      // only after every child lookup has already succeeded.
      return new FragmentLegalInfoSettingsBinding((NestedScrollView) rootView, dorbenorLegalHeader,
          ivPartnerPolicy, ivPartnerTerms, ivPolicy, ivTerms, partnerLegalHeader,
          partnerPrivacySettingsContainer, partnerTermsSettingsContainer, privacySettingsContainer,
          termsSettingsContainer);
    }
    // Only reached through a break; getResourceName turns the numeric value in id into a readable
    // package:type/entry name for the exception, for example one ending in id/iv_terms when that
    // image view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
