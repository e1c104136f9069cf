/*
 * Holds typed references into the network error screen shown during web login: a retry button, an
 * icon with its background frame, and a title and a description text. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and passes it to bind. bind searches
 * the root's descendants for five ids in turn, and the shared id variable records which one was
 * last tried so that a failed lookup can be reported by name. The root doubles as errorView, so
 * both fields point to the same LinearLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * A view binding for the web login network error layout.
 */
public final class LayoutWebLoginNetworkErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnTryAgain;

  @NonNull
  public final FrameLayout errorIconBg;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final AppCompatImageView imgErrorIcon;

  @NonNull
  public final DorbenorTextView txtErrorDesc;

  @NonNull
  public final DorbenorTextView txtErrorTitle;

  public LayoutWebLoginNetworkErrorBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorAppcompatButton btnTryAgain, @NonNull FrameLayout errorIconBg,
      @NonNull LinearLayout errorView, @NonNull AppCompatImageView imgErrorIcon,
      @NonNull DorbenorTextView txtErrorDesc, @NonNull DorbenorTextView txtErrorTitle) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.errorIconBg = errorIconBg;
    this.errorView = errorView;
    this.imgErrorIcon = imgErrorIcon;
    this.txtErrorDesc = txtErrorDesc;
    this.txtErrorTitle = txtErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebLoginNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it size the root's layout params without
    // making inflate return the parent.
    View root = inflater.inflate(R.layout.layout_web_login_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebLoginNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_try_again;
      DorbenorAppcompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.error_icon_bg;
      FrameLayout errorIconBg = ViewBindings.findChildViewById(rootView, id);
      if (errorIconBg == null) {
        break missingId;
      }

      // errorView needs no lookup because it is the root itself; a root that is not a LinearLayout
      // throws ClassCastException here, after the first two children were already found.
      LinearLayout errorView = (LinearLayout) rootView;

      id = R.id.img_error_icon;
      AppCompatImageView imgErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorIcon == null) {
        break missingId;
      }

      id = R.id.txt_error_desc;
      DorbenorTextView txtErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDesc == null) {
        break missingId;
      }

      id = R.id.txt_error_title;
      DorbenorTextView txtErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorTitle == null) {
        break missingId;
      }

      return new LayoutWebLoginNetworkErrorBinding((LinearLayout) rootView, btnTryAgain, errorIconBg,
          errorView, imgErrorIcon, txtErrorDesc, txtErrorTitle);
    }
    // Only a break reaches here; for example, if btn_try_again and error_icon_bg resolve but
    // img_error_icon does not, id is still R.id.img_error_icon and that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
