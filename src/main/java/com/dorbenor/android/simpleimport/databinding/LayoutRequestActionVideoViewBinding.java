/*
 * Holds typed references to the views of the layout_request_action_video_view layout: a web view,
 * a progress bar, a hint image and a nested error-view binding under a ConstraintLayout root.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id and
 * returns a fully populated binding, or throws naming the first id it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class LayoutRequestActionVideoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutVideoLoadErrorBinding errorView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final BrandedProgressBar progress;

  @NonNull
  public final ConstraintLayout videoViewContainer;

  @NonNull
  public final WebView webview;

  public LayoutRequestActionVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutVideoLoadErrorBinding errorView, @NonNull AppCompatImageView ivHint,
      @NonNull BrandedProgressBar progress, @NonNull ConstraintLayout videoViewContainer,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.ivHint = ivHint;
    this.progress = progress;
    this.videoViewContainer = videoViewContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the layout take parent's layout params without attaching it; when
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_request_action_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionVideoViewBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break the message names the first missing view
    // in lookup order.
    int id;
    missingId: {
      View errorView;
      id = R.id.error_view;
      errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The error view is an included layout, so its own children are bound by the nested
      // LayoutVideoLoadErrorBinding rather than held here.
      LayoutVideoLoadErrorBinding binding_errorView = LayoutVideoLoadErrorBinding.bind(errorView);

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.progress;
      BrandedProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The container is the root itself rather than a descendant, so it is cast instead of looked
      // up; a root of another type fails here with ClassCastException.
      ConstraintLayout videoViewContainer = (ConstraintLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new LayoutRequestActionVideoViewBinding((ConstraintLayout) rootView, binding_errorView,
          ivHint, progress, videoViewContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
