/*
 * Holds the views of the activity_update_number layout: a submit button, result title and
 * description texts, a back text and an included number layout. Either inflate overload builds the
 * tree and then calls bind. bind checks five ids in order and throws NullPointerException naming
 * the first one absent; otherwise it builds the binding. The root must be a RelativeLayout, and it
 * fills both rootView and rootContent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityUpdateNumberBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnSubmit;

  /**
   * Holds the binding of the included layout rather than a plain view, so that layout's inner
   * views hang off this field.
   */
  @NonNull
  public final LayoutPhoneNumberUpdateBinding numberContainer;

  @NonNull
  public final DorbenorTextView resultDesc;

  @NonNull
  public final DorbenorTextView resultTitle;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final DorbenorTextView tvBack;

  public ActivityUpdateNumberBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorAppcompatButton btnSubmit,
      @NonNull LayoutPhoneNumberUpdateBinding numberContainer,
      @NonNull DorbenorTextView resultDesc, @NonNull DorbenorTextView resultTitle,
      @NonNull RelativeLayout rootContent, @NonNull DorbenorTextView tvBack) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.numberContainer = numberContainer;
    this.resultDesc = resultDesc;
    this.resultTitle = resultTitle;
    this.rootContent = rootContent;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params by a container.
   */
  @NonNull
  public static ActivityUpdateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_number, parent, false);
    // parent must be non-null when attaching, because it is dereferenced only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNumberBinding bind(@NonNull View rootView) {
    int id;
    // Every break in this block lands on the exception below. Reaching the return means all five
    // lookups found a view.
    missingId: {
      id = R.id.btn_submit;
      DorbenorAppcompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.number_container;
      // Kept as a plain View because only the nested binding below needs to know its contents.
      View numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }
      // Built right after the check, before the later ids are tried. If a later id is missing,
      // this nested binding is discarded and the exception is still thrown.
      LayoutPhoneNumberUpdateBinding binding_numberContainer = LayoutPhoneNumberUpdateBinding.bind(numberContainer);

      id = R.id.result_desc;
      DorbenorTextView resultDesc = ViewBindings.findChildViewById(rootView, id);
      if (resultDesc == null) {
        break missingId;
      }

      id = R.id.result_title;
      DorbenorTextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.tv_back;
      DorbenorTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      return new ActivityUpdateNumberBinding((RelativeLayout) rootView, btnSubmit,
          binding_numberContainer, resultDesc, resultTitle, rootContent, tvBack);
    }
    // For example, if tv_back is absent, id equals R.id.tv_back and the message ends in
    // id/tv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
