/*
 * Binds layout_doc_expiry_filter under a RelativeLayout root: start and end labels and dates, set
 * and not-set containers, a period switch with its title, a date picker and a calendar container.
 * inflate creates the view tree from the layout resource and passes it to bind. bind fetches
 * fourteen descendant views by ID and builds the binding only after all are found. So a caller
 * never gets a binding with an empty field, and a layout lacking a required view fails right away
 * with the ID in the message.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class LayoutDocExpiryFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout calendarView;

  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorTextView endDate;

  @NonNull
  public final DorbenorTextView endLabel;

  @NonNull
  public final LinearLayoutCompat endLayout;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final DorbenorTextView notSetContainer;

  @NonNull
  public final BrandedSwitch periodSwitch;

  @NonNull
  public final DorbenorTextView periodTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView setContainer;

  @NonNull
  public final DorbenorTextView startDate;

  @NonNull
  public final DorbenorTextView startLabel;

  @NonNull
  public final LinearLayoutCompat startLayout;

  /**
   * Plain assignment with no checks; bind is the path that verifies each view exists before it
   * gets here.
   */
  public LayoutDocExpiryFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout calendarView, @NonNull CustomDatePickerView datePicker,
      @NonNull DorbenorTextView endDate, @NonNull DorbenorTextView endLabel,
      @NonNull LinearLayoutCompat endLayout, @NonNull HorizontalScrollView hsvFilters,
      @NonNull DorbenorTextView notSetContainer, @NonNull BrandedSwitch periodSwitch,
      @NonNull DorbenorTextView periodTitle, @NonNull View separator,
      @NonNull DorbenorTextView setContainer, @NonNull DorbenorTextView startDate,
      @NonNull DorbenorTextView startLabel, @NonNull LinearLayoutCompat startLayout) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.datePicker = datePicker;
    this.endDate = endDate;
    this.endLabel = endLabel;
    this.endLayout = endLayout;
    this.hsvFilters = hsvFilters;
    this.notSetContainer = notSetContainer;
    this.periodSwitch = periodSwitch;
    this.periodTitle = periodTitle;
    this.separator = separator;
    this.setContainer = setContainer;
    this.startDate = startDate;
    this.startLabel = startLabel;
    this.startLayout = startLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocExpiryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can generate the root's LayoutParams; false defers
    // attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_doc_expiry_filter, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocExpiryFilterBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error branch after the block can name the view that failed.
    int id;
    // Lookups run in field-name order and the first null breaks out; with period_switch and
    // separator both missing, only period_switch is reported.
    missingId: {
      id = R.id.calendar_view;
      ConstraintLayout calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date_picker;
      CustomDatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.end_date;
      DorbenorTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_label;
      DorbenorTextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayoutCompat endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.not_set_container;
      DorbenorTextView notSetContainer = ViewBindings.findChildViewById(rootView, id);
      if (notSetContainer == null) {
        break missingId;
      }

      id = R.id.period_switch;
      // The found view is taken as a BrandedSwitch; findChildViewById does no type check of its
      // own, so a view of another class would fail with ClassCastException here.
      BrandedSwitch periodSwitch = ViewBindings.findChildViewById(rootView, id);
      if (periodSwitch == null) {
        break missingId;
      }

      id = R.id.period_title;
      DorbenorTextView periodTitle = ViewBindings.findChildViewById(rootView, id);
      if (periodTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.set_container;
      DorbenorTextView setContainer = ViewBindings.findChildViewById(rootView, id);
      if (setContainer == null) {
        break missingId;
      }

      id = R.id.start_date;
      DorbenorTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_label;
      DorbenorTextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.start_layout;
      LinearLayoutCompat startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the top view to be a
      // RelativeLayout.
      return new LayoutDocExpiryFilterBinding((RelativeLayout) rootView, calendarView, datePicker,
          endDate, endLabel, endLayout, hsvFilters, notSetContainer, periodSwitch, periodTitle,
          separator, setContainer, startDate, startLabel, startLayout);
    }
    // getResourceName gives "package:id/name", so a missing not_set_container yields a message
    // ending in "id/not_set_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
