/*
 * Gathers the children of the layout_edit_doc_title layout into one object of final fields.
 * inflate builds the tree detached, optionally adds it to the parent, and hands it to bind. bind
 * looks up each of nine children by ID in a fixed order and calls the constructor only once all
 * are found. A missing child ends binding with a NullPointerException naming that ID, so no
 * half-filled binding is returned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class LayoutEditDocTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedSwitch autoChk;

  @NonNull
  public final DorbenorTextView autoDesc;

  @NonNull
  public final DorbenorTextView autoTitle;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextField titleLayout;

  @NonNull
  public final DorbenorEditText titleTxt;

  /**
   * Stores the views exactly as given; bind only reaches this call after checking that every
   * argument is non-null.
   */
  public LayoutEditDocTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedSwitch autoChk, @NonNull DorbenorTextView autoDesc,
      @NonNull DorbenorTextView autoTitle, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull FrameLayout keyboardFiller,
      @NonNull ConstraintLayout titleBar, @NonNull DorbenorTextField titleLayout,
      @NonNull DorbenorEditText titleTxt) {
    this.rootView = rootView;
    this.autoChk = autoChk;
    this.autoDesc = autoDesc;
    this.autoTitle = autoTitle;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.keyboardFiller = keyboardFiller;
    this.titleBar = titleBar;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than the parent, so bind gets the right view; the add is done by hand below. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_edit_doc_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocTitleBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being searched, so after a break it still names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this labeled block on its first null result, and reaching the
    // return means every child exists. If both autoChk and title_txt are absent, only autoChk is
    // reported, because it is checked first.
    missingId: {
      id = R.id.autoChk;
      BrandedSwitch autoChk = ViewBindings.findChildViewById(rootView, id);
      if (autoChk == null) {
        break missingId;
      }

      id = R.id.auto_desc;
      DorbenorTextView autoDesc = ViewBindings.findChildViewById(rootView, id);
      if (autoDesc == null) {
        break missingId;
      }

      id = R.id.auto_title;
      DorbenorTextView autoTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoTitle == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_layout;
      DorbenorTextField titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorEditText titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutEditDocTitleBinding((RelativeLayout) rootView, autoChk, autoDesc, autoTitle,
          dorbenorTextView8, imgBack, keyboardFiller, titleBar, titleLayout, titleTxt);
    }
    // Turns the numeric ID into its resource name so the exception message identifies the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
