/*
 * Inflates or wraps a relative layout holding a progress bar, a scroll view and a web view, and
 * hands the three children to callers as typed fields. inflate creates the view tree from the
 * layout resource and then delegates to bind, so both entry points run the same child lookups.
 * bind checks the children in a fixed order: progress bar, then scroll view, then web view. On the
 * first absent one it throws with that child's resource name instead of returning a partial
 * binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

/**
 * A view binding for the web component view layout.
 */
public final class LayoutWebComponentViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedProgressBar progressbar;

  @NonNull
  public final BrandedScrollView scrollview;

  @NonNull
  public final WebView webview;

  public LayoutWebComponentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedProgressBar progressbar, @NonNull BrandedScrollView scrollview,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.scrollview = scrollview;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply the root's layout params
    // while inflate still returns the inflated root rather than the parent; attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.layout_web_component_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebComponentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressbar;
      BrandedProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      BrandedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not a RelativeLayout fails here
      // only after every child was found.
      return new LayoutWebComponentViewBinding((RelativeLayout) rootView, progressbar, scrollview,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
