/*
 * Binds a LinearLayout root to an auto-link text view and a nested toolbar binding. The
 * one-argument inflate delegates to the three-argument form with no parent. That form inflates the
 * layout unattached, optionally adds the view to the parent and passes it to bind. bind finds the
 * text view, then finds the toolbar view and wraps it with that binding's own bind.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BrandedTextAutoLinkView termsText;

  /**
   * Holds a binding object, not a view, so the toolbar's children are reached through it.
   */
  @NonNull
  public final LayoutToolbarDefaultBinding toolbar;

  public LayoutPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull BrandedTextAutoLinkView termsText,
      @NonNull LayoutToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.termsText = termsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is inflated unattached and no addView call runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyPolicyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.terms_text;
      BrandedTextAutoLinkView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any check of the toolbar's own children happens inside this call; anything it throws
      // propagates directly rather than through the break and the missing-view message below.
      LayoutToolbarDefaultBinding binding_toolbar = LayoutToolbarDefaultBinding.bind(toolbar);

      return new LayoutPrivacyPolicyBinding((LinearLayout) rootView, termsText, binding_toolbar);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
