/*
 * Wraps the dialog_upload_size_exceeded layout in an object that holds typed references to its
 * root ConstraintLayout and thirteen child views, one of them a nested
 * LayoutCompressionTipsBinding. Callers get an instance through inflate, which inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each required
 * id in a fixed order and builds the object only when all of them are found; otherwise it throws
 * with the resource name of the first missing id. Every field is final and set once in the
 * constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogUploadSizeExceededBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnCancel;

  @NonNull
  public final DorbenorAppcompatButton btnCompress;

  /**
   * Typed RelativeLayout, so the view under btn_next must be one or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnNext;

  @NonNull
  public final AppCompatImageView ivLeadingIcon;

  @NonNull
  public final AppCompatImageView ivPagePreview;

  /**
   * Typed as plain View, so bind accepts any widget class under multi_page_view.
   */
  @NonNull
  public final View multiPageView;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding built by LayoutCompressionTipsBinding.bind from the view under tips_layout, not
   * the raw view itself.
   */
  @NonNull
  public final LayoutCompressionTipsBinding tipsLayout;

  @NonNull
  public final DorbenorTextView tvUpgradeToPlan;

  @NonNull
  public final AppCompatTextView upgradePlanSuggestion;

  @NonNull
  public final DorbenorTextView warningDesc;

  @NonNull
  public final DorbenorTextView warningTitle;

  /**
   * Stores each reference as given with no checks of its own; bind is the path that first verifies
   * every view exists.
   */
  public DialogUploadSizeExceededBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorAppcompatButton btnCancel, @NonNull DorbenorAppcompatButton btnCompress,
      @NonNull RelativeLayout btnNext, @NonNull AppCompatImageView ivLeadingIcon,
      @NonNull AppCompatImageView ivPagePreview, @NonNull View multiPageView,
      @NonNull LinearLayout previewContainer, @NonNull ProgressBar progressBar,
      @NonNull LayoutCompressionTipsBinding tipsLayout, @NonNull DorbenorTextView tvUpgradeToPlan,
      @NonNull AppCompatTextView upgradePlanSuggestion, @NonNull DorbenorTextView warningDesc,
      @NonNull DorbenorTextView warningTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCompress = btnCompress;
    this.btnNext = btnNext;
    this.ivLeadingIcon = ivLeadingIcon;
    this.ivPagePreview = ivPagePreview;
    this.multiPageView = multiPageView;
    this.previewContainer = previewContainer;
    this.progressBar = progressBar;
    this.tipsLayout = tipsLayout;
    this.tvUpgradeToPlan = tvUpgradeToPlan;
    this.upgradePlanSuggestion = upgradePlanSuggestion;
    this.warningDesc = warningDesc;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with a null parent and attachToParent false, so the inflated root gets no
   * layout params from a parent and is left detached.
   */
  @NonNull
  public static DialogUploadSizeExceededBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadSizeExceededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is asked for, so inflate returns the layout's
    // own root rather than the parent, which is what bind needs; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_upload_size_exceeded, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadSizeExceededBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Each lookup sets id before searching, so a break always leaves id naming the missing view;
    // if btn_cancel is found but btn_compress is not, the block exits with id equal to
    // R.id.btn_compress.
    missingId: {
      id = R.id.btn_cancel;
      DorbenorAppcompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_compress;
      DorbenorAppcompatButton btnCompress = ViewBindings.findChildViewById(rootView, id);
      if (btnCompress == null) {
        break missingId;
      }

      id = R.id.btn_next;
      RelativeLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_leading_icon;
      AppCompatImageView ivLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeadingIcon == null) {
        break missingId;
      }

      id = R.id.iv_page_preview;
      AppCompatImageView ivPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPagePreview == null) {
        break missingId;
      }

      id = R.id.multi_page_view;
      View multiPageView = ViewBindings.findChildViewById(rootView, id);
      if (multiPageView == null) {
        break missingId;
      }

      id = R.id.preview_container;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      // Looked up as a plain View, then passed to LayoutCompressionTipsBinding.bind before any
      // later id is checked.
      View tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }
      LayoutCompressionTipsBinding binding_tipsLayout = LayoutCompressionTipsBinding.bind(tipsLayout);

      id = R.id.tv_upgrade_to_plan;
      DorbenorTextView tvUpgradeToPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeToPlan == null) {
        break missingId;
      }

      id = R.id.upgrade_plan_suggestion;
      AppCompatTextView upgradePlanSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlanSuggestion == null) {
        break missingId;
      }

      id = R.id.warning_desc;
      DorbenorTextView warningDesc = ViewBindings.findChildViewById(rootView, id);
      if (warningDesc == null) {
        break missingId;
      }

      id = R.id.warning_title;
      DorbenorTextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; rootView must itself be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new DialogUploadSizeExceededBinding((ConstraintLayout) rootView, btnCancel,
          btnCompress, btnNext, ivLeadingIcon, ivPagePreview, multiPageView, previewContainer,
          progressBar, binding_tipsLayout, tvUpgradeToPlan, upgradePlanSuggestion, warningDesc,
          warningTitle);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, for example
    // one ending in id/btn_compress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
