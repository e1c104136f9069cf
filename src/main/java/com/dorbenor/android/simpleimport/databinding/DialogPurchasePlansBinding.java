/*
 * Holds typed references to the views of the dialog_purchase_plans layout, so callers can reach
 * them without repeated lookups. Callers get an instance from inflate, which builds the layout and
 * hands its root to bind, or they call bind directly on a view already inflated from that layout.
 * bind looks up twenty-five child IDs in a fixed order and wraps the two included card layouts in
 * their own binding classes. It builds the instance only after every lookup has succeeded; the
 * first missing ID stops it with an exception naming that ID. Every field is final, so the
 * references never change after construction.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.card.MaterialCardView;

public final class DialogPurchasePlansBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; bind fills it by casting the view it was
   * given to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnPurchase;

  /**
   * Not a view but the binding of an included layout, built by LayoutPlanHighlightBinding.bind
   * from the child found under cv_plan_highlight, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutPlanHighlightBinding cvPlanHighlight;

  /**
   * Like cvPlanHighlight, a nested binding, here for the child found under cv_plan_recommend.
   */
  @NonNull
  public final LayoutPlanRecommendBinding cvPlanRecommend;

  @NonNull
  public final DorbenorTextView discountPrice;

  @NonNull
  public final DorbenorTextView discountTitle;

  @NonNull
  public final AppCompatImageView ellipse1;

  @NonNull
  public final AppCompatImageView ellipse2;

  @NonNull
  public final HorizontalScrollView hsvCards;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final DorbenorTextView monthPrice;

  @NonNull
  public final AppCompatImageView monthlyChk;

  @NonNull
  public final RelativeLayout monthlyPlanContainer;

  @NonNull
  public final DorbenorTextView monthlyTitle;

  @NonNull
  public final AppCompatImageView pattern;

  @NonNull
  public final DorbenorTextView plan1;

  @NonNull
  public final DorbenorTextView plan2;

  @NonNull
  public final DorbenorTextView plan3;

  @NonNull
  public final MaterialCardView planCards;

  @NonNull
  public final LinearLayoutCompat slider;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final DorbenorTextView tvTerms;

  @NonNull
  public final DorbenorTextView yearPrice;

  @NonNull
  public final AppCompatImageView yearlyChk;

  @NonNull
  public final RelativeLayout yearlyPlanContainer;

  @NonNull
  public final DorbenorTextView yearlyTitle;

  /**
   * Stores each reference exactly as passed, with no lookups or checks; bind finds every view
   * first, so anyone building an instance directly must keep the non-null annotations true
   * themselves.
   */
  public DialogPurchasePlansBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnPurchase, @NonNull LayoutPlanHighlightBinding cvPlanHighlight,
      @NonNull LayoutPlanRecommendBinding cvPlanRecommend, @NonNull DorbenorTextView discountPrice,
      @NonNull DorbenorTextView discountTitle, @NonNull AppCompatImageView ellipse1,
      @NonNull AppCompatImageView ellipse2, @NonNull HorizontalScrollView hsvCards,
      @NonNull AppCompatImageView imgBack, @NonNull DorbenorTextView monthPrice,
      @NonNull AppCompatImageView monthlyChk, @NonNull RelativeLayout monthlyPlanContainer,
      @NonNull DorbenorTextView monthlyTitle, @NonNull AppCompatImageView pattern,
      @NonNull DorbenorTextView plan1, @NonNull DorbenorTextView plan2, @NonNull DorbenorTextView plan3,
      @NonNull MaterialCardView planCards, @NonNull LinearLayoutCompat slider,
      @NonNull LinearLayout tabLayout, @NonNull DorbenorTextView tvTerms,
      @NonNull DorbenorTextView yearPrice, @NonNull AppCompatImageView yearlyChk,
      @NonNull RelativeLayout yearlyPlanContainer, @NonNull DorbenorTextView yearlyTitle) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.cvPlanHighlight = cvPlanHighlight;
    this.cvPlanRecommend = cvPlanRecommend;
    this.discountPrice = discountPrice;
    this.discountTitle = discountTitle;
    this.ellipse1 = ellipse1;
    this.ellipse2 = ellipse2;
    this.hsvCards = hsvCards;
    this.imgBack = imgBack;
    this.monthPrice = monthPrice;
    this.monthlyChk = monthlyChk;
    this.monthlyPlanContainer = monthlyPlanContainer;
    this.monthlyTitle = monthlyTitle;
    this.pattern = pattern;
    this.plan1 = plan1;
    this.plan2 = plan2;
    this.plan3 = plan3;
    this.planCards = planCards;
    this.slider = slider;
    this.tabLayout = tabLayout;
    this.tvTerms = tvTerms;
    this.yearPrice = yearPrice;
    this.yearlyChk = yearlyChk;
    this.yearlyPlanContainer = yearlyPlanContainer;
    this.yearlyTitle = yearlyTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root passed to the constructor, typed as RelativeLayout in place of the
    // View the interface declares.
    return rootView;
  }

  @NonNull
  public static DialogPurchasePlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // parent, which is what bind needs; parent is still passed so the root gets layout parameters
    // from it.
    View root = inflater.inflate(R.layout.dialog_purchase_plans, parent, false);
    // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchasePlansBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the ID of the failed lookup is still readable after a
    // break.
    int id;
    // Each lookup below first stores its ID in id, then breaks out of this block if the view is
    // absent; the break skips the constructor and lands on the throw. For example, if btn_purchase
    // is found but cv_plan_highlight is not, id holds R.id.cv_plan_highlight when the break runs,
    // and only that first missing ID is reported.
    missingId: {
      id = R.id.btn_purchase;
      // findChildViewById searches the children of rootView, not rootView itself, and its generic
      // return type means a view of the wrong class fails here with a ClassCastException rather
      // than with the missing-view error.
      DorbenorTextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.cv_plan_highlight;
      View cvPlanHighlight = ViewBindings.findChildViewById(rootView, id);
      if (cvPlanHighlight == null) {
        break missingId;
      }
      // The included layout's own children are checked inside LayoutPlanHighlightBinding.bind,
      // only after the outer lookup has succeeded.
      LayoutPlanHighlightBinding binding_cvPlanHighlight = LayoutPlanHighlightBinding.bind(cvPlanHighlight);

      id = R.id.cv_plan_recommend;
      View cvPlanRecommend = ViewBindings.findChildViewById(rootView, id);
      if (cvPlanRecommend == null) {
        break missingId;
      }
      LayoutPlanRecommendBinding binding_cvPlanRecommend = LayoutPlanRecommendBinding.bind(cvPlanRecommend);

      id = R.id.discount_price;
      DorbenorTextView discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.discount_title;
      DorbenorTextView discountTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountTitle == null) {
        break missingId;
      }

      id = R.id.ellipse1;
      AppCompatImageView ellipse1 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse1 == null) {
        break missingId;
      }

      id = R.id.ellipse2;
      AppCompatImageView ellipse2 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse2 == null) {
        break missingId;
      }

      id = R.id.hsv_cards;
      HorizontalScrollView hsvCards = ViewBindings.findChildViewById(rootView, id);
      if (hsvCards == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.month_price;
      DorbenorTextView monthPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthPrice == null) {
        break missingId;
      }

      id = R.id.monthly_chk;
      AppCompatImageView monthlyChk = ViewBindings.findChildViewById(rootView, id);
      if (monthlyChk == null) {
        break missingId;
      }

      id = R.id.monthly_plan_container;
      RelativeLayout monthlyPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPlanContainer == null) {
        break missingId;
      }

      id = R.id.monthly_title;
      DorbenorTextView monthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTitle == null) {
        break missingId;
      }

      id = R.id.pattern;
      AppCompatImageView pattern = ViewBindings.findChildViewById(rootView, id);
      if (pattern == null) {
        break missingId;
      }

      id = R.id.plan1;
      DorbenorTextView plan1 = ViewBindings.findChildViewById(rootView, id);
      if (plan1 == null) {
        break missingId;
      }

      id = R.id.plan2;
      DorbenorTextView plan2 = ViewBindings.findChildViewById(rootView, id);
      if (plan2 == null) {
        break missingId;
      }

      id = R.id.plan3;
      DorbenorTextView plan3 = ViewBindings.findChildViewById(rootView, id);
      if (plan3 == null) {
        break missingId;
      }

      id = R.id.plan_cards;
      MaterialCardView planCards = ViewBindings.findChildViewById(rootView, id);
      if (planCards == null) {
        break missingId;
      }

      id = R.id.slider;
      LinearLayoutCompat slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      DorbenorTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.year_price;
      DorbenorTextView yearPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearPrice == null) {
        break missingId;
      }

      id = R.id.yearly_chk;
      AppCompatImageView yearlyChk = ViewBindings.findChildViewById(rootView, id);
      if (yearlyChk == null) {
        break missingId;
      }

      id = R.id.yearly_plan_container;
      RelativeLayout yearlyPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPlanContainer == null) {
        break missingId;
      }

      id = R.id.yearly_title;
      DorbenorTextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups found a view; the cast throws ClassCastException
      // if the root passed in is not a RelativeLayout.
      return new DialogPurchasePlansBinding((RelativeLayout) rootView, btnPurchase,
          binding_cvPlanHighlight, binding_cvPlanRecommend, discountPrice, discountTitle, ellipse1,
          ellipse2, hsvCards, imgBack, monthPrice, monthlyChk, monthlyPlanContainer, monthlyTitle,
          pattern, plan1, plan2, plan3, planCards, slider, tabLayout, tvTerms, yearPrice, yearlyChk,
          yearlyPlanContainer, yearlyTitle);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, so the
    // message names the missing view in readable text.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, so bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
