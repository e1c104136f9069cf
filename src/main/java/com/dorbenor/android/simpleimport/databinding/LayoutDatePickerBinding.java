/*
 * Binds the date picker layout to typed fields for five DorbenorTextView buttons, two
 * AppCompatImageView views, a month-year label and its container, a HorizontalScrollView, and a
 * MaterialCalendarView from the prolificinteractive library. inflate builds the tree unattached,
 * optionally adds it to the parent, then calls bind. bind resolves eleven children by id in order
 * and throws NullPointerException naming the first missing one. Only after all are found is the
 * root cast to LinearLayoutCompat and the constructor called, so every child field of a binding
 * returned by bind refers to a view found under that root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class LayoutDatePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final DorbenorTextView btnNextMonth;

  @NonNull
  public final DorbenorTextView btnNextWeek;

  @NonNull
  public final DorbenorTextView btnNextYear;

  @NonNull
  public final DorbenorTextView btnToday;

  @NonNull
  public final DorbenorTextView btnTomorrow;

  @NonNull
  public final HorizontalScrollView buttonsView;

  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final LinearLayout currentMonthYearView;

  @NonNull
  public final AppCompatImageView ivNextMonth;

  @NonNull
  public final AppCompatImageView ivPrevMonth;

  @NonNull
  public final DorbenorTextView tvCurrentMonthYear;

  /**
   * Takes views already resolved by bind and assigns them unchanged; calling it directly skips the
   * presence checks that bind performs.
   */
  public LayoutDatePickerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DorbenorTextView btnNextMonth, @NonNull DorbenorTextView btnNextWeek,
      @NonNull DorbenorTextView btnNextYear, @NonNull DorbenorTextView btnToday,
      @NonNull DorbenorTextView btnTomorrow, @NonNull HorizontalScrollView buttonsView,
      @NonNull MaterialCalendarView calendarView, @NonNull LinearLayout currentMonthYearView,
      @NonNull AppCompatImageView ivNextMonth, @NonNull AppCompatImageView ivPrevMonth,
      @NonNull DorbenorTextView tvCurrentMonthYear) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnNextWeek = btnNextWeek;
    this.btnNextYear = btnNextYear;
    this.btnToday = btnToday;
    this.btnTomorrow = btnTomorrow;
    this.buttonsView = buttonsView;
    this.calendarView = calendarView;
    this.currentMonthYearView = currentMonthYearView;
    this.ivNextMonth = ivNextMonth;
    this.ivPrevMonth = ivPrevMonth;
    this.tvCurrentMonthYear = tvCurrentMonthYear;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Gives back the LinearLayoutCompat that bind received, which on the inflate path is the
    // layout's top view.
    return rootView;
  }

  @NonNull
  public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new layout root; with true the inflater
    // would return parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_date_picker, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be named in the exception.
    int id;
    // Lookups run in field order, btn_next_month first and tv_current_month_year last; the first
    // null breaks out with id unchanged.
    missingId: {
      id = R.id.btn_next_month;
      DorbenorTextView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_next_week;
      DorbenorTextView btnNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnNextWeek == null) {
        break missingId;
      }

      id = R.id.btn_next_year;
      DorbenorTextView btnNextYear = ViewBindings.findChildViewById(rootView, id);
      if (btnNextYear == null) {
        break missingId;
      }

      id = R.id.btn_today;
      DorbenorTextView btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.btn_tomorrow;
      DorbenorTextView btnTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (btnTomorrow == null) {
        break missingId;
      }

      id = R.id.buttons_view;
      HorizontalScrollView buttonsView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsView == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // The result is cast to MaterialCalendarView on assignment, so a child under calendar_view
      // of another class fails with ClassCastException rather than the missing-id message.
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.current_month_year_view;
      LinearLayout currentMonthYearView = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthYearView == null) {
        break missingId;
      }

      id = R.id.iv_next_month;
      AppCompatImageView ivNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivNextMonth == null) {
        break missingId;
      }

      id = R.id.iv_prev_month;
      AppCompatImageView ivPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevMonth == null) {
        break missingId;
      }

      id = R.id.tv_current_month_year;
      DorbenorTextView tvCurrentMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMonthYear == null) {
        break missingId;
      }

      // Only runs after all eleven lookups succeed; the root cast comes last, so a root that is
      // not a LinearLayoutCompat fails here with ClassCastException.
      return new LayoutDatePickerBinding((LinearLayoutCompat) rootView, btnNextMonth, btnNextWeek,
          btnNextYear, btnToday, btnTomorrow, buttonsView, calendarView, currentMonthYearView,
          ivNextMonth, ivPrevMonth, tvCurrentMonthYear);
    }
    // Example: with the five buttons and buttons_view found but calendar_view absent, id holds
    // R.id.calendar_view and the message ends in id/calendar_view; the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
