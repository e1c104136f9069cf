/*
 * Binds a LinearLayout root, also exposed a second time as accountStatus, plus an image view and a
 * text view inside it. inflate creates the layout unattached, optionally adds it to the parent,
 * then hands it to bind. bind resolves the two children by resource ID and throws if either is
 * missing.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutPremiumLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind fills both from the one root.
   */
  @NonNull
  public final LinearLayout accountStatus;

  @NonNull
  public final AppCompatImageView ivPremium;

  @NonNull
  public final DorbenorTextView tvAccountStatus;

  public LayoutPremiumLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountStatus, @NonNull AppCompatImageView ivPremium,
      @NonNull DorbenorTextView tvAccountStatus) {
    this.rootView = rootView;
    this.accountStatus = accountStatus;
    this.ivPremium = ivPremium;
    this.tvAccountStatus = tvAccountStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPremiumLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps bind working on the
    // inflated root itself; passing true to inflate would return the parent instead. When
    // attachToParent is true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.layout_premium_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPremiumLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before its children are searched.
      LinearLayout accountStatus = (LinearLayout) rootView;

      id = R.id.iv_premium;
      AppCompatImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.tv_account_status;
      DorbenorTextView tvAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountStatus == null) {
        break missingId;
      }

      return new LayoutPremiumLabelBinding((LinearLayout) rootView, accountStatus, ivPremium,
          tvAccountStatus);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
