/*
 * Gives typed access to the activity_web_view layout: a progress bar, a content FrameLayout, a
 * WebView and an included toolbar with its own binding. inflate builds the layout and passes it to
 * bind. bind looks up each required child in a fixed order and throws NullPointerException naming
 * the first one that is absent.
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

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * bind builds this from the root itself, so it is the same object as rootView rather than a
   * separate child.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final LayoutToolbarDefaultBinding toolbar;

  @NonNull
  public final WebView webview;

  public ActivityWebViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressbar,
      @NonNull FrameLayout rootContainer, @NonNull FrameLayout rootContent,
      @NonNull LayoutToolbarDefaultBinding toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView; with false, parent still
    // shapes the root's layout params without attaching it.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the progressbar
      // check but before the other lookups.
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
      // The nested binding is built before the webview lookup, so anything it throws comes ahead
      // of a missing-webview error.
      LayoutToolbarDefaultBinding binding_toolbar = LayoutToolbarDefaultBinding.bind(toolbar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((FrameLayout) rootView, progressbar, rootContainer,
          rootContent, binding_toolbar, webview);
    }
    // For example, with progressbar and root_content found but toolbar absent, id is R.id.toolbar
    // and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
