/*
 * Creates and binds a RelativeLayout-rooted view containing a progress bar, a scroll view, a
 * next-step button and a WebView. inflate builds it from R.layout.fragment_action_result_view and
 * hands it to bind, which must find all four children by id; otherwise it throws a
 * NullPointerException naming the first missing one.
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
import com.dorbenor.android.views.layouts.NextStepButton;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

public final class FragmentActionResultViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedProgressBar progressbar;

  @NonNull
  public final BrandedScrollView scrollview;

  @NonNull
  public final NextStepButton submitBtn;

  @NonNull
  public final WebView webview;

  public FragmentActionResultViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedProgressBar progressbar, @NonNull BrandedScrollView scrollview,
      @NonNull NextStepButton submitBtn, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.scrollview = scrollview;
    this.submitBtn = submitBtn;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it; inflating with
   * attachToRoot false keeps the returned view as the layout's root rather than parent.
   */
  @NonNull
  public static FragmentActionResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_action_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionResultViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that child's id, so the message after the
    // block reports it. For example, a layout lacking submit_btn fails there even if webview
    // exists.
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

      id = R.id.submit_btn;
      NextStepButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // This is reached only when all four children exist; a root that is not a RelativeLayout
      // then fails here with a ClassCastException.
      return new FragmentActionResultViewBinding((RelativeLayout) rootView, progressbar, scrollview,
          submitBtn, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
