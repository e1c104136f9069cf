/*
 * Binds the fragment_enhancements layout, exposing six radio buttons, two RadioGroups, an image
 * view with a progress bar, container views, and the cancel and done image views. inflate creates
 * the view tree unattached, optionally adds it to the parent, then calls bind, which finds all
 * fifteen children by id in a fixed order. The binding exists only if every lookup succeeds;
 * otherwise bind throws a NullPointerException naming the first id not found.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;

public final class FragmentEnhancementsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The six AppCompatRadioButton fields are looked up directly from the root, not through their
   * RadioGroups, so if an id occurs twice the first match in child order is bound.
   */
  @NonNull
  public final AppCompatRadioButton btnEnhanceColor;

  @NonNull
  public final AppCompatRadioButton btnEnhanceGrayscale;

  @NonNull
  public final AppCompatRadioButton btnHigh;

  @NonNull
  public final AppCompatRadioButton btnLow;

  @NonNull
  public final AppCompatRadioButton btnMid;

  @NonNull
  public final AppCompatRadioButton btnNone;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final ConstraintLayout enhanceContainer;

  @NonNull
  public final AppCompatImageView enhanceImage;

  /**
   * enhancementGroup and strengthGroup are separate RadioGroup instances; this binding does not
   * record which buttons sit in which group.
   */
  @NonNull
  public final RadioGroup enhancementGroup;

  @NonNull
  public final RelativeLayout imageContainer;

  /**
   * Bound as a plain ProgressBar, so the element with id image_progress_bar may be any ProgressBar
   * subclass.
   */
  @NonNull
  public final ProgressBar imageProgressBar;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final RadioGroup strengthGroup;

  /**
   * Parameters are taken by position; the six radio buttons share one type, so swapping btnLow and
   * btnHigh, for instance, still compiles.
   */
  public FragmentEnhancementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton btnEnhanceColor,
      @NonNull AppCompatRadioButton btnEnhanceGrayscale, @NonNull AppCompatRadioButton btnHigh,
      @NonNull AppCompatRadioButton btnLow, @NonNull AppCompatRadioButton btnMid,
      @NonNull AppCompatRadioButton btnNone, @NonNull FrameLayout buttonContainer,
      @NonNull ConstraintLayout enhanceContainer, @NonNull AppCompatImageView enhanceImage,
      @NonNull RadioGroup enhancementGroup, @NonNull RelativeLayout imageContainer,
      @NonNull ProgressBar imageProgressBar, @NonNull AppCompatImageView ivCancel,
      @NonNull AppCompatImageView ivDone, @NonNull RadioGroup strengthGroup) {
    this.rootView = rootView;
    this.btnEnhanceColor = btnEnhanceColor;
    this.btnEnhanceGrayscale = btnEnhanceGrayscale;
    this.btnHigh = btnHigh;
    this.btnLow = btnLow;
    this.btnMid = btnMid;
    this.btnNone = btnNone;
    this.buttonContainer = buttonContainer;
    this.enhanceContainer = enhanceContainer;
    this.enhanceImage = enhanceImage;
    this.enhancementGroup = enhancementGroup;
    this.imageContainer = imageContainer;
    this.imageProgressBar = imageProgressBar;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
    this.strengthGroup = strengthGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnhancementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from that parent
    // while leaving the add to the step below.
    View root = inflater.inflate(R.layout.fragment_enhancements, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnhancementsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each assignment casts the found view to the declared type; an element of a different type
      // throws ClassCastException here rather than being reported as missing.
      id = R.id.btn_enhance_color;
      AppCompatRadioButton btnEnhanceColor = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceColor == null) {
        break missingId;
      }

      id = R.id.btn_enhance_grayscale;
      AppCompatRadioButton btnEnhanceGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanceGrayscale == null) {
        break missingId;
      }

      id = R.id.btn_high;
      AppCompatRadioButton btnHigh = ViewBindings.findChildViewById(rootView, id);
      if (btnHigh == null) {
        break missingId;
      }

      id = R.id.btn_low;
      AppCompatRadioButton btnLow = ViewBindings.findChildViewById(rootView, id);
      if (btnLow == null) {
        break missingId;
      }

      id = R.id.btn_mid;
      AppCompatRadioButton btnMid = ViewBindings.findChildViewById(rootView, id);
      if (btnMid == null) {
        break missingId;
      }

      id = R.id.btn_none;
      AppCompatRadioButton btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.enhance_container;
      ConstraintLayout enhanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (enhanceContainer == null) {
        break missingId;
      }

      id = R.id.enhance_image;
      AppCompatImageView enhanceImage = ViewBindings.findChildViewById(rootView, id);
      if (enhanceImage == null) {
        break missingId;
      }

      // Lookup order follows the ids alphabetically, so reaching this point means all six buttons
      // and the three preceding views were found.
      id = R.id.enhancement_group;
      RadioGroup enhancementGroup = ViewBindings.findChildViewById(rootView, id);
      if (enhancementGroup == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_progress_bar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.strength_group;
      RadioGroup strengthGroup = ViewBindings.findChildViewById(rootView, id);
      if (strengthGroup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; if the fragment_enhancements layout has another top
      // element type this throws ClassCastException after all lookups have passed.
      return new FragmentEnhancementsBinding((ConstraintLayout) rootView, btnEnhanceColor,
          btnEnhanceGrayscale, btnHigh, btnLow, btnMid, btnNone, buttonContainer,
          enhanceContainer, enhanceImage, enhancementGroup, imageContainer, imageProgressBar,
          ivCancel, ivDone, strengthGroup);
    }
    // For example, if iv_done is the only absent view, the thirteen earlier lookups succeed and
    // the message ends with the resource name for iv_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
