/*
 * Binds a RelativeLayout root to six children: an image view, a plain View and four text views.
 * bind searches for them by resource ID in declaration order and builds the binding only when all
 * six exist. Otherwise it throws a NullPointerException naming the first absent one.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutPlanRecommendBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivUser;

  /**
   * Typed as View, so a view of any class under this ID satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvDorbenor;

  @NonNull
  public final DorbenorTextView tvPlanRecommended;

  @NonNull
  public final DorbenorTextView tvPlanTitle;

  @NonNull
  public final DorbenorTextView tvRecommendations;

  /**
   * Performs no lookups or checks; the static bind is the path that verifies each child exists
   * before calling this constructor.
   */
  public LayoutPlanRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivUser, @NonNull View separator, @NonNull DorbenorTextView tvDorbenor,
      @NonNull DorbenorTextView tvPlanRecommended, @NonNull DorbenorTextView tvPlanTitle,
      @NonNull DorbenorTextView tvRecommendations) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.separator = separator;
    this.tvDorbenor = tvDorbenor;
    this.tvPlanRecommended = tvPlanRecommended;
    this.tvPlanTitle = tvPlanTitle;
    this.tvRecommendations = tvRecommendations;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanRecommendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    // Six lookups each write id before searching; for example, if the first five succeed and
    // tv_recommendations is absent, id holds tv_recommendations when the break jumps to the error
    // path, and its resource name appears in the message.
    missingId: {
      id = R.id.iv_user;
      AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_dorbenor;
      DorbenorTextView tvDorbenor = ViewBindings.findChildViewById(rootView, id);
      if (tvDorbenor == null) {
        break missingId;
      }

      id = R.id.tv_plan_recommended;
      DorbenorTextView tvPlanRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanRecommended == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      DorbenorTextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_recommendations;
      DorbenorTextView tvRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendations == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so a root of another type passes every child lookup and
      // only then throws ClassCastException.
      return new LayoutPlanRecommendBinding((RelativeLayout) rootView, ivUser, separator, tvDorbenor,
          tvPlanRecommended, tvPlanTitle, tvRecommendations);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
