/*
 * Holds the views of the activity_summary_signature layout under a RelativeLayout root: a progress
 * bar, a web view and an included toolbar. inflate builds the tree and calls bind, which looks up
 * three ids in order and throws on the first one that is missing. The toolbar is wrapped in its
 * own nested binding.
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

public final class ActivitySummarySignatureBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedProgressBar progressbar;

  /**
   * This is the root again, not a child. bind stores the same RelativeLayout here and in rootView.
   */
  @NonNull
  public final RelativeLayout rootContent;

  /**
   * A nested binding for the included toolbar layout, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final LayoutToolbarBrandedBinding toolbar;

  @NonNull
  public final WebView webview;

  public ActivitySummarySignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedProgressBar progressbar, @NonNull RelativeLayout rootContent,
      @NonNull LayoutToolbarBrandedBinding toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySummarySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummarySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent. The
    // parent only supplies layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_summary_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummarySignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressbar;
      BrandedProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The cast runs between lookups, so a root of another class throws ClassCastException before
      // the toolbar is checked.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's root is first found by the toolbar id. It is then handed to that layout's
      // own bind.
      LayoutToolbarBrandedBinding binding_toolbar = LayoutToolbarBrandedBinding.bind(toolbar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivitySummarySignatureBinding((RelativeLayout) rootView, progressbar, rootContent,
          binding_toolbar, webview);
    }
    // id still holds the lookup that failed. For example, with no webview it is R.id.webview, and
    // the message ends in id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
