/*
 * Holds the views of the activity_web_settings layout: a web view, a loading progress bar, a light
 * toolbar and two included error layouts of the same binding types that ActivityWebLoginBinding
 * uses. inflate builds the tree and calls bind, which checks six ids in order and throws
 * NullPointerException naming the first one missing. Three of those ids are included layouts
 * wrapped in nested bindings. The root must be a FrameLayout and is stored as rootView and
 * rootContainer, while rootContent is a separate child.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivityWebSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LayoutWebLoginNetworkErrorBinding errorView;

  /**
   * Typed ProgressBar here, whereas loading_view in ActivityWebLoginBinding is a RelativeLayout.
   * Code shared between the two screens cannot assume one type for this field.
   */
  @NonNull
  public final ProgressBar loadingView;

  /**
   * Same object as rootView, because bind casts the root into it.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout rootContent;

  /**
   * Uses LayoutToolbarLightBinding, not the branded toolbar binding of
   * ActivitySummarySignatureBinding, so the toolbar's fields come from that light layout.
   */
  @NonNull
  public final LayoutToolbarLightBinding toolbar;

  @NonNull
  public final LayoutWebLoginErrorBinding webErrorLayout;

  @NonNull
  public final WebView webview;

  public ActivityWebSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutWebLoginNetworkErrorBinding errorView, @NonNull ProgressBar loadingView,
      @NonNull FrameLayout rootContainer, @NonNull FrameLayout rootContent,
      @NonNull LayoutToolbarLightBinding toolbar,
      @NonNull LayoutWebLoginErrorBinding webErrorLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.webErrorLayout = webErrorLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is returned. A non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_web_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, so the binding is built only when all six
    // views exist.
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      LayoutWebLoginNetworkErrorBinding binding_errorView = LayoutWebLoginNetworkErrorBinding.bind(errorView);

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast runs before root_content is checked, so a root of another class throws
      // ClassCastException first.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is found by id and then passed to its own layout's bind, so its views
      // are reached through the toolbar field.
      LayoutToolbarLightBinding binding_toolbar = LayoutToolbarLightBinding.bind(toolbar);

      id = R.id.web_error_layout;
      View webErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (webErrorLayout == null) {
        break missingId;
      }
      LayoutWebLoginErrorBinding binding_webErrorLayout = LayoutWebLoginErrorBinding.bind(webErrorLayout);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebSettingsBinding((FrameLayout) rootView, binding_errorView, loadingView,
          rootContainer, rootContent, binding_toolbar, binding_webErrorLayout, webview);
    }
    // id holds the failed lookup. For example, a missing toolbar gives a message ending in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
