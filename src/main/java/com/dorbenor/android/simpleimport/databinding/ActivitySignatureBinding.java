/*
 * Binds the activity_signature layout: a RelativeLayout root, which is also rootContent, holding a
 * clear button, a branded progress bar, a top container and a WebView. inflate builds the tree and
 * calls bind. bind finds each child by id in a fixed order and only then constructs the binding; a
 * missing child raises a NullPointerException naming it.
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
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class ActivitySignatureBinding implements ViewBinding {
  /**
   * Shares its instance with rootContent.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView clearBtn;

  @NonNull
  public final BrandedProgressBar progressbar;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final WebView webview;

  public ActivitySignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView clearBtn, @NonNull BrandedProgressBar progressbar,
      @NonNull RelativeLayout rootContent, @NonNull RelativeLayout topContainer,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.progressbar = progressbar;
    this.rootContent = rootContent;
    this.topContainer = topContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the layout root as the returned view. The explicit
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup. With no top_container, id equals
    // R.id.top_container and webview is never searched.
    missingId: {
      id = R.id.clear_btn;
      DorbenorTextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.progressbar;
      BrandedProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by id lookup, so no missing-view check applies to it.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivitySignatureBinding((RelativeLayout) rootView, clearBtn, progressbar,
          rootContent, topContainer, webview);
    }
    // Converts the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
