/*
 * Holds typed references to the ten child views of the layout_birthday_picker layout and its
 * ConstraintLayout root. inflate creates the view tree from that layout and passes its root to
 * bind. bind looks up each child by id in turn and calls the constructor only after all of them
 * are found. A child that cannot be found ends the lookups and raises a NullPointerException
 * naming its id, so no field is ever left unset.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutBirthdayPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPrev;

  @NonNull
  public final LinearLayoutCompat optionsContainer;

  @NonNull
  public final RecyclerView rvDays;

  @NonNull
  public final RecyclerView rvMonth;

  @NonNull
  public final RecyclerView rvYear;

  @NonNull
  public final DorbenorTextView tabDays;

  @NonNull
  public final DorbenorTextView tabMonth;

  @NonNull
  public final DorbenorTextView tabYear;

  @NonNull
  public final DorbenorTextView txtDate;

  /**
   * Stores each view as given, without checks. The non-null fields rely on bind having rejected
   * any absent view first.
   */
  public LayoutBirthdayPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNext, @NonNull AppCompatImageView ivPrev,
      @NonNull LinearLayoutCompat optionsContainer, @NonNull RecyclerView rvDays,
      @NonNull RecyclerView rvMonth, @NonNull RecyclerView rvYear, @NonNull DorbenorTextView tabDays,
      @NonNull DorbenorTextView tabMonth, @NonNull DorbenorTextView tabYear,
      @NonNull DorbenorTextView txtDate) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.optionsContainer = optionsContainer;
    this.rvDays = rvDays;
    this.rvMonth = rvMonth;
    this.rvYear = rvYear;
    this.tabDays = tabDays;
    this.tabMonth = tabMonth;
    this.tabYear = tabYear;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, since the root is then added with
   * parent.addView.
   */
  @NonNull
  public static LayoutBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still taking layout parameters from
    // parent. This way the value passed to bind is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_birthday_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBirthdayPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if rv_month is absent, iv_next, iv_prev, options_container and rv_days are found
      // first. id then becomes R.id.rv_month, and the break skips the constructor.
      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      AppCompatImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.options_container;
      LinearLayoutCompat optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.rv_days;
      RecyclerView rvDays = ViewBindings.findChildViewById(rootView, id);
      if (rvDays == null) {
        break missingId;
      }

      id = R.id.rv_month;
      RecyclerView rvMonth = ViewBindings.findChildViewById(rootView, id);
      if (rvMonth == null) {
        break missingId;
      }

      id = R.id.rv_year;
      RecyclerView rvYear = ViewBindings.findChildViewById(rootView, id);
      if (rvYear == null) {
        break missingId;
      }

      id = R.id.tab_days;
      DorbenorTextView tabDays = ViewBindings.findChildViewById(rootView, id);
      if (tabDays == null) {
        break missingId;
      }

      id = R.id.tab_month;
      DorbenorTextView tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) {
        break missingId;
      }

      id = R.id.tab_year;
      DorbenorTextView tabYear = ViewBindings.findChildViewById(rootView, id);
      if (tabYear == null) {
        break missingId;
      }

      id = R.id.txt_date;
      DorbenorTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new LayoutBirthdayPickerBinding((ConstraintLayout) rootView, ivNext, ivPrev,
          optionsContainer, rvDays, rvMonth, rvYear, tabDays, tabMonth, tabYear, txtDate);
    }
    // id holds the id of the failed lookup, which getResourceName turns into a readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
