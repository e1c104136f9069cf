/*
 * Binds the date shortcuts layout, whose top view is itself a HorizontalScrollView, to seven
 * DorbenorTextView fields and two references to that root. inflate creates the tree unattached and
 * optionally adds it to the parent before bind resolves the seven buttons by id, stopping with a
 * NullPointerException at the first missing one. hsvQuickOptions is not looked up but taken from
 * the root, so in any binding made by bind it and rootView hold the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDateShortcutsBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final DorbenorTextView btnLastMonth;

  @NonNull
  public final DorbenorTextView btnLastWeek;

  @NonNull
  public final DorbenorTextView btnLastYr;

  @NonNull
  public final DorbenorTextView btnTday;

  @NonNull
  public final DorbenorTextView btnThisMonth;

  @NonNull
  public final DorbenorTextView btnThisWeek;

  @NonNull
  public final DorbenorTextView btnYst;

  /**
   * Set by bind to the root itself, so scrolling done through this field or through rootView acts
   * on one view.
   */
  @NonNull
  public final HorizontalScrollView hsvQuickOptions;

  public LayoutDateShortcutsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull DorbenorTextView btnLastMonth, @NonNull DorbenorTextView btnLastWeek,
      @NonNull DorbenorTextView btnLastYr, @NonNull DorbenorTextView btnTday,
      @NonNull DorbenorTextView btnThisMonth, @NonNull DorbenorTextView btnThisWeek,
      @NonNull DorbenorTextView btnYst, @NonNull HorizontalScrollView hsvQuickOptions) {
    this.rootView = rootView;
    this.btnLastMonth = btnLastMonth;
    this.btnLastWeek = btnLastWeek;
    this.btnLastYr = btnLastYr;
    this.btnTday = btnTday;
    this.btnThisMonth = btnThisMonth;
    this.btnThisWeek = btnThisWeek;
    this.btnYst = btnYst;
    this.hsvQuickOptions = hsvQuickOptions;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    // Returns the HorizontalScrollView root, the same view bind also stores in hsvQuickOptions.
    return rootView;
  }

  @NonNull
  public static LayoutDateShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the layout root; parent only shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.layout_date_shortcuts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDateShortcutsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be named in the exception.
    int id;
    // Seven lookups run, from btn_last_month to btn_yst; a break leaves id naming the child that
    // failed.
    missingId: {
      id = R.id.btn_last_month;
      DorbenorTextView btnLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnLastMonth == null) {
        break missingId;
      }

      id = R.id.btn_last_week;
      DorbenorTextView btnLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnLastWeek == null) {
        break missingId;
      }

      id = R.id.btn_last_yr;
      DorbenorTextView btnLastYr = ViewBindings.findChildViewById(rootView, id);
      if (btnLastYr == null) {
        break missingId;
      }

      id = R.id.btn_tday;
      DorbenorTextView btnTday = ViewBindings.findChildViewById(rootView, id);
      if (btnTday == null) {
        break missingId;
      }

      id = R.id.btn_this_month;
      DorbenorTextView btnThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnThisMonth == null) {
        break missingId;
      }

      id = R.id.btn_this_week;
      DorbenorTextView btnThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnThisWeek == null) {
        break missingId;
      }

      id = R.id.btn_yst;
      DorbenorTextView btnYst = ViewBindings.findChildViewById(rootView, id);
      if (btnYst == null) {
        break missingId;
      }

      // No id check for this view: it is the root, so it can never produce the missing-id
      // exception, but a root of another class throws ClassCastException here.
      HorizontalScrollView hsvQuickOptions = (HorizontalScrollView) rootView;

      return new LayoutDateShortcutsBinding((HorizontalScrollView) rootView, btnLastMonth,
          btnLastWeek, btnLastYr, btnTday, btnThisMonth, btnThisWeek, btnYst, hsvQuickOptions);
    }
    // Example: if btn_last_month through btn_this_week are found but btn_yst is absent, id equals
    // R.id.btn_yst and the message ends in id/btn_yst.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
