/*
 * Binds the fragment_request_action_edit_fragment layout, a RelativeLayout root holding an action
 * container, back and submit buttons, a separator and the buttons' container. inflate creates the
 * tree and defers to bind. bind checks five child IDs in turn and throws with the first missing
 * one. Otherwise it wraps the root and the found children in a new binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.NextStepButton;

public final class FragmentRequestActionEditFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final NextStepButton submitBtn;

  public FragmentRequestActionEditFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull AppCompatButton btnBack,
      @NonNull View buttonSeparator, @NonNull LinearLayout buttonsContainer,
      @NonNull NextStepButton submitBtn) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.btnBack = btnBack;
    this.buttonSeparator = buttonSeparator;
    this.buttonsContainer = buttonsContainer;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestActionEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, not by the inflater; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_request_action_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestActionEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a single exit: any failed lookup breaks to the throw below,
    // carrying the ID last stored in id.
    missingId: {
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.button_separator;
      // Typed as plain View, so any kind of view carrying button_separator passes this step.
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      NextStepButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root itself is never looked up by
      // ID, only cast.
      return new FragmentRequestActionEditFragmentBinding((RelativeLayout) rootView,
          actionContainer, btnBack, buttonSeparator, buttonsContainer, submitBtn);
    }
    // id still holds the ID whose lookup failed, since each step overwrites it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
