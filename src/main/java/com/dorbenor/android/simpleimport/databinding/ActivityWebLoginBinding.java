/*
 * Holds the views of the activity_web_login layout: a web view, a loading view, a progress bar, a
 * logo image and two included error layouts. inflate builds the tree and calls bind, which checks
 * seven ids in order and throws on the first one missing. Two of those ids are included layouts,
 * and each is wrapped in its own nested binding. The FrameLayout root is stored as rootView and
 * rootContainer, while rootContent is a separate child found by id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivityWebLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Nested binding for the layout included under error_view, reached through this field instead of
   * id lookups.
   */
  @NonNull
  public final LayoutWebLoginNetworkErrorBinding errorView;

  @NonNull
  public final AppCompatImageView dorbenorLogo;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Same object as rootView, because bind casts the root into this field.
   */
  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Unlike rootContainer, this is a real child found under the root_content id.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final LayoutWebLoginErrorBinding webErrorLayout;

  @NonNull
  public final WebView webview;

  public ActivityWebLoginBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutWebLoginNetworkErrorBinding errorView,
      @NonNull AppCompatImageView dorbenorLogo, @NonNull RelativeLayout loadingView,
      @NonNull ProgressBar progressbar, @NonNull FrameLayout rootContainer,
      @NonNull FrameLayout rootContent, @NonNull LayoutWebLoginErrorBinding webErrorLayout,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.dorbenorLogo = dorbenorLogo;
    this.loadingView = loadingView;
    this.progressbar = progressbar;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.webErrorLayout = webErrorLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent. The
    // parent, if non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_web_login, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebLoginBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, so the return runs only when all seven
    // views exist.
    missingId: {
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Each nested binding is made as soon as its id is found. A later missing id still throws,
      // and this binding is discarded.
      LayoutWebLoginNetworkErrorBinding binding_errorView = LayoutWebLoginNetworkErrorBinding.bind(errorView);

      id = R.id.dorbenor_logo;
      AppCompatImageView dorbenorLogo = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorLogo == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // In this layout the id maps to a plain ProgressBar. A view of another class under it fails
      // the assignment with ClassCastException.
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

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

      return new ActivityWebLoginBinding((FrameLayout) rootView, binding_errorView, dorbenorLogo,
          loadingView, progressbar, rootContainer, rootContent, binding_webErrorLayout, webview);
    }
    // id holds the failed lookup, so a missing webview gives a message ending in id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
