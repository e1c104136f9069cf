/*
 * Binds the signature component layout's views to typed final fields. inflate builds the layout
 * from R.layout.layout_signature_component_view without attaching it, adds it to the parent when
 * asked, and passes the root to bind. bind searches the root for each of eight required children
 * in a fixed order and builds the instance only when every lookup succeeds. If a lookup fails, it
 * throws a NullPointerException carrying that view's resource name. The root itself must be a
 * ScrollView, since bind casts it, and the WebView, progress bar and text views are all exposed as
 * fields.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class LayoutSignatureComponentViewBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DorbenorTextView descTxt;

  @NonNull
  public final LinearLayout infosContainer;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final LinearLayout signBtn;

  @NonNull
  public final WebView signWebview;

  @NonNull
  public final DorbenorTextView signatureHint;

  @NonNull
  public final BrandedProgressBar signatureProgressBar;

  @NonNull
  public final DorbenorTextView titleTxt;

  /**
   * Stores the views as given without checking them, so a binding built here directly has none of
   * the presence checks that bind performs.
   */
  public LayoutSignatureComponentViewBinding(@NonNull ScrollView rootView,
      @NonNull DorbenorTextView descTxt, @NonNull LinearLayout infosContainer,
      @NonNull RelativeLayout rootContent, @NonNull LinearLayout signBtn,
      @NonNull WebView signWebview, @NonNull DorbenorTextView signatureHint,
      @NonNull BrandedProgressBar signatureProgressBar, @NonNull DorbenorTextView titleTxt) {
    this.rootView = rootView;
    this.descTxt = descTxt;
    this.infosContainer = infosContainer;
    this.rootContent = rootContent;
    this.signBtn = signBtn;
    this.signWebview = signWebview;
    this.signatureHint = signatureHint;
    this.signatureProgressBar = signatureProgressBar;
    this.titleTxt = titleTxt;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing false to inflate makes it return the new view and not the parent, which keeps bind
   * working on the layout's own root. When attachToParent is true, parent must not be null because
   * addView is called on it.
   */
  @NonNull
  public static LayoutSignatureComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_signature_component_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignatureComponentViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block jumps to the error path with id still naming the view
    // that was not found. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.desc_txt;
      DorbenorTextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.infos_container;
      LinearLayout infosContainer = ViewBindings.findChildViewById(rootView, id);
      if (infosContainer == null) {
        break missingId;
      }

      id = R.id.root_content;
      RelativeLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.sign_btn;
      LinearLayout signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree under the root, so these views may sit at any
      // depth, for example inside root_content.
      id = R.id.sign_webview;
      WebView signWebview = ViewBindings.findChildViewById(rootView, id);
      if (signWebview == null) {
        break missingId;
      }

      id = R.id.signature_hint;
      DorbenorTextView signatureHint = ViewBindings.findChildViewById(rootView, id);
      if (signatureHint == null) {
        break missingId;
      }

      id = R.id.signature_progress_bar;
      BrandedProgressBar signatureProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signatureProgressBar == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root is cast to ScrollView, which throws ClassCastException if the layout's top-level
      // element is of another type.
      return new LayoutSignatureComponentViewBinding((ScrollView) rootView, descTxt, infosContainer,
          rootContent, signBtn, signWebview, signatureHint, signatureProgressBar, titleTxt);
    }
    // The numeric ID is turned into its package:id/entry name so that the message says which view
    // is missing, for example one ending in id/sign_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
