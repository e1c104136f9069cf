/*
 * Binds the dialog_external_login_web layout to typed references, with a nested binding for one
 * sub-tree. inflate builds the view tree and passes it to bind. bind resolves each id in the order
 * written. For web_error_layout it first finds the view and then hands it to
 * LayoutWebLoginErrorBinding.bind. A missing id ends in a NullPointerException that names it, and
 * anything the nested bind throws passes straight out, since nothing here catches it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Use the {@link #inflate(LayoutInflater, ViewGroup, boolean)} factory method instead of using the
 * constructor directly.
 */
public final class DialogExternalLoginWebBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so the layout's root
   * must be that class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnTryAgain;

  @NonNull
  public final ImageView closeDialogBtn;

  @NonNull
  public final DorbenorTextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogToolbar;

  @NonNull
  public final FrameLayout errorIconBg;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final AppCompatImageView imgErrorIcon;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * A child FrameLayout found by id, separate from rootView; the two must not be confused when
   * adding or removing content.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final DorbenorTextView txtErrorDesc;

  @NonNull
  public final DorbenorTextView txtErrorTitle;

  /**
   * Holds a binding object rather than a view; it is built from the view found under
   * web_error_layout, so its views sit inside this dialog's tree.
   */
  @NonNull
  public final LayoutWebLoginErrorBinding webErrorLayout;

  /**
   * A WebView shows nothing until a caller loads content into it; the binding only stores the
   * reference.
   */
  @NonNull
  public final WebView webView;

  /**
   * Stores every argument without null checks, including the nested binding; bind is the path that
   * makes sure all of them exist.
   */
  public DialogExternalLoginWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorAppcompatButton btnTryAgain, @NonNull ImageView closeDialogBtn,
      @NonNull DorbenorTextView dialogTitle, @NonNull RelativeLayout dialogToolbar,
      @NonNull FrameLayout errorIconBg, @NonNull LinearLayout errorView,
      @NonNull AppCompatImageView imgErrorIcon, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressbar, @NonNull FrameLayout rootContent,
      @NonNull DorbenorTextView txtErrorDesc, @NonNull DorbenorTextView txtErrorTitle,
      @NonNull LayoutWebLoginErrorBinding webErrorLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.closeDialogBtn = closeDialogBtn;
    this.dialogTitle = dialogTitle;
    this.dialogToolbar = dialogToolbar;
    this.errorIconBg = errorIconBg;
    this.errorView = errorView;
    this.imgErrorIcon = imgErrorIcon;
    this.loadingView = loadingView;
    this.progressbar = progressbar;
    this.rootContent = rootContent;
    this.txtErrorDesc = txtErrorDesc;
    this.txtErrorTitle = txtErrorTitle;
    this.webErrorLayout = webErrorLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches; when attachToParent is true the root is added to parent afterwards,
   * so parent must then be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static DialogExternalLoginWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_external_login_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all 14 ids are found. Unlike the other lookups, web_error_layout
   * also has to pass a second step, the nested bind.
   */
  @NonNull
  public static DialogExternalLoginWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to the id that was searched for, so the message
    // below can name it and the constructor call is skipped.
    missingId: {
      // Only the first missing id in this order is reported, so adding or moving a lookup changes
      // which name a broken layout produces.
      id = R.id.btn_try_again;
      DorbenorAppcompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.close_dialog_btn;
      ImageView closeDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      DorbenorTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_toolbar;
      RelativeLayout dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.error_icon_bg;
      FrameLayout errorIconBg = ViewBindings.findChildViewById(rootView, id);
      if (errorIconBg == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.img_error_icon;
      AppCompatImageView imgErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorIcon == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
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

      // This checks only that the root of the error sub-tree exists; the views inside it are left
      // to the nested bind on the next step.
      id = R.id.web_error_layout;
      View webErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (webErrorLayout == null) {
        break missingId;
      }
      // The nested bind runs before webView is looked up, so an exception from it comes out first
      // even if webView is also missing.
      LayoutWebLoginErrorBinding binding_webErrorLayout = LayoutWebLoginErrorBinding.bind(webErrorLayout);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root's own type is checked only here, where the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DialogExternalLoginWebBinding((ConstraintLayout) rootView, btnTryAgain,
          closeDialogBtn, dialogTitle, dialogToolbar, errorIconBg, errorView, imgErrorIcon,
          loadingView, progressbar, rootContent, txtErrorDesc, txtErrorTitle, binding_webErrorLayout,
          webView);
    }
    // Converts the failed id to its resource name; getResourceName throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no try block to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
