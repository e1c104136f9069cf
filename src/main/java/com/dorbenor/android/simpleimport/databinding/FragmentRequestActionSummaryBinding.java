/*
 * Binds the fragment_request_action_summary layout, whose root is a ConstraintLayout. The children
 * are an action container, back and submit buttons, a buttons container, a branded progress bar
 * and a branded scroll view. inflate builds the tree and passes it to bind. bind resolves six IDs
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * ID it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.NextStepButton;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

public final class FragmentRequestActionSummaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final NextStepButton submitBtn;

  @NonNull
  public final BrandedScrollView summaryScrollView;

  public FragmentRequestActionSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull AppCompatButton btnBack,
      @NonNull LinearLayout buttonsContainer, @NonNull BrandedProgressBar progressBar,
      @NonNull NextStepButton submitBtn, @NonNull BrandedScrollView summaryScrollView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.btnBack = btnBack;
    this.buttonsContainer = buttonsContainer;
    this.progressBar = progressBar;
    this.submitBtn = submitBtn;
    this.summaryScrollView = summaryScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestActionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so this method decides about attaching; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_request_action_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestActionSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go action_container, btn_back, buttons_container, progress_bar, submit_btn,
    // summary_scroll_view. If both btn_back and submit_btn are absent, the error names btn_back,
    // because it is checked first.
    missingId: {
      id = R.id.action_container;
      // findChildViewById returns its result as the declared type, so a view with this ID but of
      // another class fails with a ClassCastException at the assignment rather than a null.
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      NextStepButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The scroll view is looked up by ID as a child, so it is a view inside the ConstraintLayout
      // root, not the root itself.
      id = R.id.summary_scroll_view;
      BrandedScrollView summaryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (summaryScrollView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, matching the type getRoot
      // declares.
      return new FragmentRequestActionSummaryBinding((ConstraintLayout) rootView, actionContainer,
          btnBack, buttonsContainer, progressBar, submitBtn, summaryScrollView);
    }
    // Builds the message from the resource name of the failed ID, so it names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
