/*
 * Gives typed access to the views of the app settings screen, so callers do not look each one up
 * by id. Callers get an instance from inflate, which builds the layout and passes its root to
 * bind, or they call bind on a root they already have. bind checks each required child and then
 * hands all of them to the constructor, which only stores them. The root must be a
 * NestedScrollView and every listed id must be present under it; otherwise bind throws instead of
 * returning a binding with missing fields.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.LargeLogoImageView;

public final class FragmentAppSettingsBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; it is the same object as parentLayout.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Holds a nested binding, not a plain view: bind passes the view with id account_status to
   * LayoutPremiumLabelBinding.bind and stores what that returns.
   */
  @NonNull
  public final LayoutPremiumLabelBinding accountStatus;

  @NonNull
  public final ConstraintLayout applockContainer;

  @NonNull
  public final DorbenorTextView copyrightInfo;

  @NonNull
  public final ConstraintLayout devOptionContainer;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final ConstraintLayout fileeeboxContainer;

  @NonNull
  public final AppCompatImageView ivBox;

  @NonNull
  public final AppCompatImageView ivDev;

  @NonNull
  public final AppCompatImageView ivEmail;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPrivacy;

  @NonNull
  public final AppCompatImageView ivPswd;

  @NonNull
  public final AppCompatImageView ivRate;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final AppCompatImageView ivSync;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final ConstraintLayout legalInfoContainer;

  /**
   * Refers to the same NestedScrollView as rootView, because bind casts the root instead of
   * searching for a child.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  @NonNull
  public final ConstraintLayout privacyContainer;

  @NonNull
  public final DorbenorTextView profileEmail;

  @NonNull
  public final DorbenorTextView profileName;

  @NonNull
  public final LargeLogoImageView profilePic;

  @NonNull
  public final RelativeLayout profileSummaryContainer;

  @NonNull
  public final ConstraintLayout pswdContainer;

  @NonNull
  public final ConstraintLayout rateContainer;

  @NonNull
  public final ConstraintLayout scanContainer;

  @NonNull
  public final ConstraintLayout syncContainer;

  @NonNull
  public final DorbenorTextView syncSummary;

  @NonNull
  public final DorbenorTextView teamName;

  @NonNull
  public final DorbenorTextView tvPurchase;

  @NonNull
  public final RelativeLayout upgradeContainer;

  @NonNull
  public final DorbenorTextView versionInfo;

  /**
   * Only assigns the references it is given and does no lookup or null check. The NonNull
   * annotations are not enforced at runtime, so bind is the path that guarantees every field was
   * actually found.
   */
  public FragmentAppSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutPremiumLabelBinding accountStatus,
      @NonNull ConstraintLayout applockContainer, @NonNull DorbenorTextView copyrightInfo,
      @NonNull ConstraintLayout devOptionContainer, @NonNull ConstraintLayout emailContainer,
      @NonNull ConstraintLayout fileeeboxContainer, @NonNull AppCompatImageView ivBox,
      @NonNull AppCompatImageView ivDev, @NonNull AppCompatImageView ivEmail,
      @NonNull AppCompatImageView ivInfo, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivPrivacy, @NonNull AppCompatImageView ivPswd,
      @NonNull AppCompatImageView ivRate, @NonNull AppCompatImageView ivScan,
      @NonNull AppCompatImageView ivStar, @NonNull AppCompatImageView ivSync,
      @NonNull AppCompatImageView ivWarning, @NonNull ConstraintLayout legalInfoContainer,
      @NonNull NestedScrollView parentLayout, @NonNull ConstraintLayout privacyContainer,
      @NonNull DorbenorTextView profileEmail, @NonNull DorbenorTextView profileName,
      @NonNull LargeLogoImageView profilePic,
      @NonNull RelativeLayout profileSummaryContainer, @NonNull ConstraintLayout pswdContainer,
      @NonNull ConstraintLayout rateContainer, @NonNull ConstraintLayout scanContainer,
      @NonNull ConstraintLayout syncContainer, @NonNull DorbenorTextView syncSummary,
      @NonNull DorbenorTextView teamName, @NonNull DorbenorTextView tvPurchase,
      @NonNull RelativeLayout upgradeContainer, @NonNull DorbenorTextView versionInfo) {
    this.rootView = rootView;
    this.accountStatus = accountStatus;
    this.applockContainer = applockContainer;
    this.copyrightInfo = copyrightInfo;
    this.devOptionContainer = devOptionContainer;
    this.emailContainer = emailContainer;
    this.fileeeboxContainer = fileeeboxContainer;
    this.ivBox = ivBox;
    this.ivDev = ivDev;
    this.ivEmail = ivEmail;
    this.ivInfo = ivInfo;
    this.ivLock = ivLock;
    this.ivPrivacy = ivPrivacy;
    this.ivPswd = ivPswd;
    this.ivRate = ivRate;
    this.ivScan = ivScan;
    this.ivStar = ivStar;
    this.ivSync = ivSync;
    this.ivWarning = ivWarning;
    this.legalInfoContainer = legalInfoContainer;
    this.parentLayout = parentLayout;
    this.privacyContainer = privacyContainer;
    this.profileEmail = profileEmail;
    this.profileName = profileName;
    this.profilePic = profilePic;
    this.profileSummaryContainer = profileSummaryContainer;
    this.pswdContainer = pswdContainer;
    this.rateContainer = rateContainer;
    this.scanContainer = scanContainer;
    this.syncContainer = syncContainer;
    this.syncSummary = syncSummary;
    this.teamName = teamName;
    this.tvPurchase = tvPurchase;
    this.upgradeContainer = upgradeContainer;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the View return type of ViewBinding to NestedScrollView, so callers can use scroll
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller wants attaching, so the returned view
    // is the layout's own root, which bind needs. Passing parent still lets the inflater create
    // layout params that suit it; with attachToRoot true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable annotation, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws on the first missing view, so inflate never returns a partial binding.
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves the failing id there
    // for the message below. Reaching the return means every lookup succeeded. Lookups run in a
    // fixed order: if both iv_box and iv_dev were absent, only iv_box would be reported.
    missingId: {
      id = R.id.account_status;
      // Searches below rootView for the id; null means no view with that id exists there.
      View accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }
      // LayoutPremiumLabelBinding.bind runs here, before any id after account_status is looked up.
      LayoutPremiumLabelBinding binding_accountStatus = LayoutPremiumLabelBinding.bind(accountStatus);

      id = R.id.applock_container;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view of another class under this id fails with ClassCastException rather than with the
      // missing-view error.
      ConstraintLayout applockContainer = ViewBindings.findChildViewById(rootView, id);
      if (applockContainer == null) {
        break missingId;
      }

      id = R.id.copyright_info;
      DorbenorTextView copyrightInfo = ViewBindings.findChildViewById(rootView, id);
      if (copyrightInfo == null) {
        break missingId;
      }

      id = R.id.dev_option_container;
      ConstraintLayout devOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (devOptionContainer == null) {
        break missingId;
      }

      id = R.id.email_container;
      ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.fileeebox_container;
      ConstraintLayout fileeeboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileeeboxContainer == null) {
        break missingId;
      }

      id = R.id.iv_box;
      AppCompatImageView ivBox = ViewBindings.findChildViewById(rootView, id);
      if (ivBox == null) {
        break missingId;
      }

      id = R.id.iv_dev;
      AppCompatImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.iv_email;
      AppCompatImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_info;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      AppCompatImageView ivPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_pswd;
      AppCompatImageView ivPswd = ViewBindings.findChildViewById(rootView, id);
      if (ivPswd == null) {
        break missingId;
      }

      id = R.id.iv_rate;
      AppCompatImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_star;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.iv_sync;
      AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.legal_info_container;
      ConstraintLayout legalInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (legalInfoContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a NestedScrollView therefore
      // fails here with ClassCastException, after every earlier lookup has passed.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      id = R.id.privacy_container;
      ConstraintLayout privacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyContainer == null) {
        break missingId;
      }

      id = R.id.profile_email;
      DorbenorTextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profile_name;
      DorbenorTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      LargeLogoImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.profile_summary_container;
      // This container is a RelativeLayout, unlike most containers here, so the layout must
      // declare it with that class or the assignment cast fails.
      RelativeLayout profileSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileSummaryContainer == null) {
        break missingId;
      }

      id = R.id.pswd_container;
      ConstraintLayout pswdContainer = ViewBindings.findChildViewById(rootView, id);
      if (pswdContainer == null) {
        break missingId;
      }

      id = R.id.rate_container;
      ConstraintLayout rateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rateContainer == null) {
        break missingId;
      }

      id = R.id.scan_container;
      ConstraintLayout scanContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.sync_container;
      ConstraintLayout syncContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncContainer == null) {
        break missingId;
      }

      id = R.id.sync_summary;
      DorbenorTextView syncSummary = ViewBindings.findChildViewById(rootView, id);
      if (syncSummary == null) {
        break missingId;
      }

      id = R.id.team_name;
      DorbenorTextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      DorbenorTextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.upgrade_container;
      // Also a RelativeLayout, with the same requirement on the layout's declared class.
      RelativeLayout upgradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (upgradeContainer == null) {
        break missingId;
      }

      id = R.id.version_info;
      DorbenorTextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // The root is cast again for rootView, and the earlier cast is passed as parentLayout, so
      // both fields hold one object.
      return new FragmentAppSettingsBinding((NestedScrollView) rootView, binding_accountStatus,
          applockContainer, copyrightInfo, devOptionContainer, emailContainer, fileeeboxContainer,
          ivBox, ivDev, ivEmail, ivInfo, ivLock, ivPrivacy, ivPswd, ivRate, ivScan, ivStar, ivSync,
          ivWarning, legalInfoContainer, parentLayout, privacyContainer, profileEmail, profileName,
          profilePic, profileSummaryContainer, pswdContainer, rateContainer, scanContainer,
          syncContainer, syncSummary, teamName, tvPurchase, upgradeContainer, versionInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive an instance with an unfound
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
