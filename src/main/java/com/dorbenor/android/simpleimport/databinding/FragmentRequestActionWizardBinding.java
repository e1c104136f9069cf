/*
 * Binds the fragment_request_action_wizard layout, a RelativeLayout root holding back and submit
 * buttons, a separator, a buttons container, two progress bars and a step view pager. inflate
 * creates the tree and hands it to bind. bind checks seven child IDs in order, throwing with the
 * first one missing. The root fills both rootView and layoutContainer, so those two fields always
 * hold the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.NextStepButton;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.stepper.StepProgressBar;
import com.dorbenor.android.views.layouts.stepper.StepViewPager;

public final class FragmentRequestActionWizardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Same RelativeLayout as rootView; bind takes it from the root rather than from a lookup by ID.
   */
  @NonNull
  public final RelativeLayout layoutContainer;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final StepProgressBar stepProgressBar;

  @NonNull
  public final NextStepButton submitBtn;

  @NonNull
  public final StepViewPager viewpager;

  public FragmentRequestActionWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull View buttonSeparator,
      @NonNull LinearLayout buttonsContainer, @NonNull RelativeLayout layoutContainer,
      @NonNull BrandedProgressBar progressBar, @NonNull StepProgressBar stepProgressBar,
      @NonNull NextStepButton submitBtn, @NonNull StepViewPager viewpager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.buttonSeparator = buttonSeparator;
    this.buttonsContainer = buttonsContainer;
    this.layoutContainer = layoutContainer;
    this.progressBar = progressBar;
    this.stepProgressBar = stepProgressBar;
    this.submitBtn = submitBtn;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestActionWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here, not by the inflater; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_request_action_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestActionWizardBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id just before its lookup, so a break leaves id at the first child not
    // found.
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // The layout container is the root view itself.
      RelativeLayout layoutContainer = (RelativeLayout) rootView;

      // The root cast above runs after the first three lookups, so a root that is not a
      // RelativeLayout throws a ClassCastException once btn_back, button_separator and
      // buttons_container have been found.
      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // stepProgressBar and progressBar come from separate IDs, so the layout must contain both
      // for binding to succeed.
      id = R.id.step_progress_bar;
      StepProgressBar stepProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stepProgressBar == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      NextStepButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.viewpager;
      StepViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // layoutContainer is passed as the first and the fifth argument, which is how rootView and
      // layoutContainer come to reference one view.
      return new FragmentRequestActionWizardBinding(layoutContainer, btnBack,
          buttonSeparator, buttonsContainer, layoutContainer, progressBar, stepProgressBar,
          submitBtn, viewpager);
    }
    // id names the first lookup that returned null, because control reaches here only through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
