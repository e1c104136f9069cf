/*
 * Binds the login error layout, whose only required child is the back-to-login button, to a typed
 * holder with a LinearLayout root. Callers can either inflate the layout resource, optionally
 * adding it to a parent, or bind a view tree they already have. Both paths end in bind, which
 * throws with the resource name if the button is absent.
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
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;

/**
 * A view binding for the web login error layout.
 */
public final class LayoutWebLoginErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnBackToLogin;

  public LayoutWebLoginErrorBinding(@NonNull LinearLayout rootView, @NonNull DorbenorAppcompatButton btnBackToLogin) {
    this.rootView = rootView;
    this.btnBackToLogin = btnBackToLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_web_login_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebLoginErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure here is the only way to reach the throw below, so the
      // message always names this button's id.
      id = R.id.btn_back_to_login;
      DorbenorAppcompatButton btnBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLogin == null) {
        break missingId;
      }

      return new LayoutWebLoginErrorBinding((LinearLayout) rootView, btnBackToLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
