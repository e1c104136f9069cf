/*
 * Binds the views of layout_doc_date_filter under a RelativeLayout root: start and end labels and
 * dates, the edit, issue and upload containers, a quick-options strip, a date picker and a
 * calendar container. inflate builds the view tree and hands it to bind, which looks up fourteen
 * descendant views by resource ID and passes them to the constructor. A binding is returned only
 * when every lookup succeeds, so each public final field of a returned binding holds a real view.
 * If any required view is absent, bind throws instead of returning a partial binding.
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
import com.dorbenor.android.views.layouts.QuickDateSelectionView;

public final class LayoutDocDateFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout calendarView;

  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorTextView editDtContainer;

  @NonNull
  public final DorbenorTextView endDate;

  @NonNull
  public final DorbenorTextView endLabel;

  @NonNull
  public final LinearLayoutCompat endLayout;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final DorbenorTextView issueDtContainer;

  @NonNull
  public final QuickDateSelectionView quickOptions;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView startDate;

  @NonNull
  public final DorbenorTextView startLabel;

  @NonNull
  public final LinearLayoutCompat startLayout;

  @NonNull
  public final DorbenorTextView uploadDtContainer;

  /**
   * Only assigns; the guarantee that every field holds a view comes from bind, which checks each
   * lookup before calling here.
   */
  public LayoutDocDateFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout calendarView, @NonNull CustomDatePickerView datePicker,
      @NonNull DorbenorTextView editDtContainer, @NonNull DorbenorTextView endDate,
      @NonNull DorbenorTextView endLabel, @NonNull LinearLayoutCompat endLayout,
      @NonNull HorizontalScrollView hsvFilters, @NonNull DorbenorTextView issueDtContainer,
      @NonNull QuickDateSelectionView quickOptions, @NonNull View separator,
      @NonNull DorbenorTextView startDate, @NonNull DorbenorTextView startLabel,
      @NonNull LinearLayoutCompat startLayout, @NonNull DorbenorTextView uploadDtContainer) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.datePicker = datePicker;
    this.editDtContainer = editDtContainer;
    this.endDate = endDate;
    this.endLabel = endLabel;
    this.endLayout = endLayout;
    this.hsvFilters = hsvFilters;
    this.issueDtContainer = issueDtContainer;
    this.quickOptions = quickOptions;
    this.separator = separator;
    this.startDate = startDate;
    this.startLabel = startLabel;
    this.startLayout = startLayout;
    this.uploadDtContainer = uploadDtContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it, while false stops
    // the inflater from attaching it; attaching, when asked for, happens just below.
    View root = inflater.inflate(R.layout.layout_doc_date_filter, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocDateFilterBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it still names the view
    // that was not found.
    int id;
    // Each lookup breaks out of this labeled block on null, and reaching the return means all
    // fourteen views were found. Lookups run in field-name order, so when both calendar_view and
    // date_picker are missing, calendar_view is the one reported.
    missingId: {
      id = R.id.calendar_view;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      ConstraintLayout calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date_picker;
      CustomDatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.edit_dt_container;
      DorbenorTextView editDtContainer = ViewBindings.findChildViewById(rootView, id);
      if (editDtContainer == null) {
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

      id = R.id.issue_dt_container;
      DorbenorTextView issueDtContainer = ViewBindings.findChildViewById(rootView, id);
      if (issueDtContainer == null) {
        break missingId;
      }

      id = R.id.quick_options;
      QuickDateSelectionView quickOptions = ViewBindings.findChildViewById(rootView, id);
      if (quickOptions == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      id = R.id.upload_dt_container;
      DorbenorTextView uploadDtContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadDtContainer == null) {
        break missingId;
      }

      // The cast requires the inflated top view to be a RelativeLayout; a view of another class
      // raises ClassCastException here rather than the missing-ID error.
      return new LayoutDocDateFilterBinding((RelativeLayout) rootView, calendarView, datePicker,
          editDtContainer, endDate, endLabel, endLayout, hsvFilters, issueDtContainer, quickOptions,
          separator, startDate, startLabel, startLayout, uploadDtContainer);
    }
    // getResourceName turns the numeric ID into a "package:id/name" string, so a missing
    // date_picker gives a message ending in "id/date_picker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
