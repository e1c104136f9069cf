/*
 * Ties fifteen child views of a LinearLayout-rooted chooser dialog to typed fields: four
 * RelativeLayout containers, five images and six text views. No inflate method is offered, so the
 * caller inflates the layout and passes its root to bind. bind resolves the views by ID in field
 * order and builds the binding only if all fifteen are present, else it throws naming the first
 * one missing. Because findChildViewById searches the root's children and their descendants, the
 * lookups succeed however deeply the views are nested.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogBoxTourChooserBinding implements ViewBinding {
  /**
   * Top view of the layout; bind sets it by casting the view it was given, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout activateContainer;

  @NonNull
  public final RelativeLayout buyContainer;

  @NonNull
  public final DorbenorTextView chooserDesc;

  @NonNull
  public final DorbenorTextView chooserTitle;

  @NonNull
  public final AppCompatImageView ivActivate;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivBuy;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivTutorials;

  @NonNull
  public final RelativeLayout scanContainer;

  @NonNull
  public final RelativeLayout tutorialsContainer;

  @NonNull
  public final DorbenorTextView tvActivate;

  @NonNull
  public final DorbenorTextView tvBuyBox;

  @NonNull
  public final DorbenorTextView tvScan;

  @NonNull
  public final DorbenorTextView tvTutorials;

  /**
   * Stores the fifteen views as passed, with no checks; bind is what makes sure each exists before
   * this runs.
   */
  public DialogBoxTourChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activateContainer, @NonNull RelativeLayout buyContainer,
      @NonNull DorbenorTextView chooserDesc, @NonNull DorbenorTextView chooserTitle,
      @NonNull AppCompatImageView ivActivate, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivBuy, @NonNull AppCompatImageView ivScan,
      @NonNull AppCompatImageView ivTutorials, @NonNull RelativeLayout scanContainer,
      @NonNull RelativeLayout tutorialsContainer, @NonNull DorbenorTextView tvActivate,
      @NonNull DorbenorTextView tvBuyBox, @NonNull DorbenorTextView tvScan,
      @NonNull DorbenorTextView tvTutorials) {
    this.rootView = rootView;
    this.activateContainer = activateContainer;
    this.buyContainer = buyContainer;
    this.chooserDesc = chooserDesc;
    this.chooserTitle = chooserTitle;
    this.ivActivate = ivActivate;
    this.ivArrow = ivArrow;
    this.ivBuy = ivBuy;
    this.ivScan = ivScan;
    this.ivTutorials = ivTutorials;
    this.scanContainer = scanContainer;
    this.tutorialsContainer = tutorialsContainer;
    this.tvActivate = tvActivate;
    this.tvBuyBox = tvBuyBox;
    this.tvScan = tvScan;
    this.tvTutorials = tvTutorials;
  }

  /**
   * Returns the exact LinearLayout handed to bind, so it is the same object the caller inflated.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoxTourChooserBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id sits outside the labeled block so a break leaves it holding the ID whose lookup just
    // failed.
    missingId: {
      // With iv_scan and tv_tutorials both missing, the block exits at the iv_scan check with id
      // equal to R.id.iv_scan, so the message names iv_scan and tv_tutorials is never looked up.
      id = R.id.activate_container;
      RelativeLayout activateContainer = ViewBindings.findChildViewById(rootView, id);
      if (activateContainer == null) {
        break missingId;
      }

      id = R.id.buy_container;
      RelativeLayout buyContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyContainer == null) {
        break missingId;
      }

      // chooser_desc and chooser_title are the same R.id constants the register dialog binding
      // uses; each binding searches only under its own root, so the shared IDs do not clash.
      id = R.id.chooser_desc;
      DorbenorTextView chooserDesc = ViewBindings.findChildViewById(rootView, id);
      if (chooserDesc == null) {
        break missingId;
      }

      id = R.id.chooser_title;
      DorbenorTextView chooserTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooserTitle == null) {
        break missingId;
      }

      id = R.id.iv_activate;
      AppCompatImageView ivActivate = ViewBindings.findChildViewById(rootView, id);
      if (ivActivate == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_buy;
      AppCompatImageView ivBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_tutorials;
      AppCompatImageView ivTutorials = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorials == null) {
        break missingId;
      }

      id = R.id.scan_container;
      RelativeLayout scanContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.tutorials_container;
      RelativeLayout tutorialsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsContainer == null) {
        break missingId;
      }

      id = R.id.tv_activate;
      DorbenorTextView tvActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvActivate == null) {
        break missingId;
      }

      id = R.id.tv_buy_box;
      DorbenorTextView tvBuyBox = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyBox == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      DorbenorTextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_tutorials;
      DorbenorTextView tvTutorials = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorials == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      return new DialogBoxTourChooserBinding((LinearLayout) rootView, activateContainer,
          buyContainer, chooserDesc, chooserTitle, ivActivate, ivArrow, ivBuy, ivScan, ivTutorials,
          scanContainer, tutorialsContainer, tvActivate, tvBuyBox, tvScan, tvTutorials);
    }
    // Runs only after a break; getResourceName gives the package:type/entry name of the failed ID
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
