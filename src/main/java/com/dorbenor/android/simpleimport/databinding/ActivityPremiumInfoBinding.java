/*
 * Gives typed access to the views of the premium-info screen. Either inflate call builds the tree
 * from the layout and passes its root to bind. bind looks up each required view by id and throws
 * at the first one it cannot find. The included label gets its own nested binding, and the root
 * serves as both rootView and rootContent, so one binding matches exactly one inflated tree.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

@SuppressWarnings("unused")
public final class ActivityPremiumInfoBinding implements ViewBinding {
  /**
   * This is the same object as rootContent, because bind casts the root it is given to ScrollView
   * for both fields.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DorbenorTextView btnCancel;

  @NonNull
  public final RelativeLayout btnNext;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DorbenorTextView featureDesc;

  @NonNull
  public final DorbenorTextView featureHelpdesk;

  @NonNull
  public final AppCompatImageView featureIcon;

  @NonNull
  public final DorbenorTextView featureName;

  /**
   * A nested binding over the root view of the included label, so the label's children are reached
   * through this object and not looked up here.
   */
  @NonNull
  public final LayoutPremiumLabelBinding premiumLabel;

  @NonNull
  public final ScrollView rootContent;

  @NonNull
  public final DorbenorTextView tvViewAll;

  public ActivityPremiumInfoBinding(@NonNull ScrollView rootView,
      @NonNull DorbenorTextView btnCancel, @NonNull RelativeLayout btnNext,
      @NonNull ConstraintLayout container, @NonNull DorbenorTextView featureDesc,
      @NonNull DorbenorTextView featureHelpdesk, @NonNull AppCompatImageView featureIcon,
      @NonNull DorbenorTextView featureName, @NonNull LayoutPremiumLabelBinding premiumLabel,
      @NonNull ScrollView rootContent, @NonNull DorbenorTextView tvViewAll) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.container = container;
    this.featureDesc = featureDesc;
    this.featureHelpdesk = featureHelpdesk;
    this.featureIcon = featureIcon;
    this.featureName = featureName;
    this.premiumLabel = premiumLabel;
    this.rootContent = rootContent;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout_* attributes resolve against that
    // parent's LayoutParams. Attaching is done by hand afterwards, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_premium_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is set before each one, so a break leaves it holding the
    // first absent view. For example, with feature_desc and tv_view_all both absent, the message
    // names only feature_desc, in a form like package:id/feature_desc.
    missingId: {
      id = R.id.btn_cancel;
      DorbenorTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      RelativeLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.feature_desc;
      DorbenorTextView featureDesc = ViewBindings.findChildViewById(rootView, id);
      if (featureDesc == null) {
        break missingId;
      }

      id = R.id.feature_helpdesk;
      DorbenorTextView featureHelpdesk = ViewBindings.findChildViewById(rootView, id);
      if (featureHelpdesk == null) {
        break missingId;
      }

      id = R.id.feature_icon;
      AppCompatImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
      if (featureIcon == null) {
        break missingId;
      }

      id = R.id.feature_name;
      DorbenorTextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.premium_label;
      // The include is found as a plain View by its include id and then wrapped in its own binding
      // type.
      View premiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumLabel == null) {
        break missingId;
      }
      LayoutPremiumLabelBinding binding_premiumLabel = LayoutPremiumLabelBinding.bind(premiumLabel);

      // The root is cast instead of looked up because findChildViewById searches only below the
      // root, never the root itself. A root that is not a ScrollView throws ClassCastException
      // here.
      ScrollView rootContent = (ScrollView) rootView;

      id = R.id.tv_view_all;
      DorbenorTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new ActivityPremiumInfoBinding((ScrollView) rootView, btnCancel, btnNext, container,
          featureDesc, featureHelpdesk, featureIcon, featureName, binding_premiumLabel, rootContent,
          tvViewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
