/*
 * Binds the tax-filter layout: its root, a plain LinearLayout here, and twenty-one child views
 * exposed as final fields. They include start and end date fields with their labels, a date picker
 * inside a calendar container, a horizontal scroll area, service and account containers, four
 * option texts and three separators. inflate builds the tree and hands its root to bind. bind
 * looks up each child by id in a fixed order, then either constructs the binding or throws with
 * the first missing id. Nothing beyond the references is stored.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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

/**
 * A {@link ViewBinding} implementation for `layout_doc_tax_filter.xml`.
 */
public final class LayoutDocTaxFilterBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat accContainer;

  @NonNull
  public final ConstraintLayout calendarView;

  /**
   * A custom picker view held by reference only; the binding neither reads nor sets its value.
   */
  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorTextView endDate;

  @NonNull
  public final DorbenorTextView endLabel;

  @NonNull
  public final LinearLayoutCompat endLayout;

  @NonNull
  public final DorbenorTextView filterDesc;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final DorbenorTextView lblExportDate;

  @NonNull
  public final DorbenorTextView lblService;

  /**
   * The four option views are separate fields with nothing in this binding linking them, so any
   * relation between them is up to the caller.
   */
  @NonNull
  public final DorbenorTextView optionExportError;

  @NonNull
  public final DorbenorTextView optionExported;

  @NonNull
  public final DorbenorTextView optionNoType;

  @NonNull
  public final DorbenorTextView optionNotExported;

  /**
   * R.id.separator is the same id the export binding searches for. Both work independently because
   * each lookup is confined to its own root's descendants.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final RelativeLayout serviceContainer;

  @NonNull
  public final DorbenorTextView startDate;

  @NonNull
  public final DorbenorTextView startLabel;

  @NonNull
  public final LinearLayoutCompat startLayout;

  /**
   * Assigns every reference as given; only instances coming from bind are known to have all
   * twenty-one views present.
   */
  public LayoutDocTaxFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat accContainer, @NonNull ConstraintLayout calendarView,
      @NonNull CustomDatePickerView datePicker, @NonNull DorbenorTextView endDate,
      @NonNull DorbenorTextView endLabel, @NonNull LinearLayoutCompat endLayout,
      @NonNull DorbenorTextView filterDesc, @NonNull HorizontalScrollView hsvFilters,
      @NonNull DorbenorTextView lblExportDate, @NonNull DorbenorTextView lblService,
      @NonNull DorbenorTextView optionExportError, @NonNull DorbenorTextView optionExported,
      @NonNull DorbenorTextView optionNoType, @NonNull DorbenorTextView optionNotExported,
      @NonNull View separator, @NonNull View separator1, @NonNull View separator2,
      @NonNull RelativeLayout serviceContainer, @NonNull DorbenorTextView startDate,
      @NonNull DorbenorTextView startLabel, @NonNull LinearLayoutCompat startLayout) {
    this.rootView = rootView;
    this.accContainer = accContainer;
    this.calendarView = calendarView;
    this.datePicker = datePicker;
    this.endDate = endDate;
    this.endLabel = endLabel;
    this.endLayout = endLayout;
    this.filterDesc = filterDesc;
    this.hsvFilters = hsvFilters;
    this.lblExportDate = lblExportDate;
    this.lblService = lblService;
    this.optionExportError = optionExportError;
    this.optionExported = optionExported;
    this.optionNoType = optionNoType;
    this.optionNotExported = optionNotExported;
    this.separator = separator;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.serviceContainer = serviceContainer;
    this.startDate = startDate;
    this.startLabel = startLabel;
    this.startLayout = startLayout;
  }

  /**
   * Narrows the return type to LinearLayout, matching the cast bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: a true attachToParent with a null parent fails, because addView is called on
   * parent directly.
   */
  @NonNull
  public static LayoutDocTaxFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. parent
    // still determines the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_doc_tax_filter, parent, false);
    // Attachment precedes bind, so a missing child still leaves the new view inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind reaches the caller of inflate unchanged.
    return bind(root);
  }

  @NonNull
  public static LayoutDocTaxFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step records id before searching, so breaking out carries exactly the failing id to the
    // lines after the block.
    missingId: {
      // Checks run in this fixed order. For example, if end_date and start_layout are both
      // missing, only end_date is reported, since it comes first.
      id = R.id.acc_container;
      LinearLayoutCompat accContainer = ViewBindings.findChildViewById(rootView, id);
      if (accContainer == null) {
        break missingId;
      }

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

      id = R.id.filter_desc;
      DorbenorTextView filterDesc = ViewBindings.findChildViewById(rootView, id);
      if (filterDesc == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.lbl_export_date;
      DorbenorTextView lblExportDate = ViewBindings.findChildViewById(rootView, id);
      if (lblExportDate == null) {
        break missingId;
      }

      id = R.id.lbl_service;
      DorbenorTextView lblService = ViewBindings.findChildViewById(rootView, id);
      if (lblService == null) {
        break missingId;
      }

      id = R.id.option_export_error;
      DorbenorTextView optionExportError = ViewBindings.findChildViewById(rootView, id);
      if (optionExportError == null) {
        break missingId;
      }

      id = R.id.option_exported;
      DorbenorTextView optionExported = ViewBindings.findChildViewById(rootView, id);
      if (optionExported == null) {
        break missingId;
      }

      id = R.id.option_no_type;
      DorbenorTextView optionNoType = ViewBindings.findChildViewById(rootView, id);
      if (optionNoType == null) {
        break missingId;
      }

      id = R.id.option_not_exported;
      DorbenorTextView optionNotExported = ViewBindings.findChildViewById(rootView, id);
      if (optionNotExported == null) {
        break missingId;
      }

      // separator, separator_1 and separator_2 are three distinct ids checked in sequence. A
      // layout containing only the first two fails at separator_2.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.service_container;
      RelativeLayout serviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceContainer == null) {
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

      // The cast happens only after all twenty-one children are found. A root of another type
      // fails here with a ClassCastException instead of the missing-view message.
      return new LayoutDocTaxFilterBinding((LinearLayout) rootView, accContainer, calendarView,
          datePicker, endDate, endLabel, endLayout, filterDesc, hsvFilters, lblExportDate,
          lblService, optionExportError, optionExported, optionNoType, optionNotExported,
          separator, separator1, separator2, serviceContainer, startDate, startLabel, startLayout);
    }
    // getResourceName gives the package:id/entry form, so a missing hsv_filters yields a message
    // ending in id/hsv_filters. The exception is a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
