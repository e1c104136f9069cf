/*
 * Holds typed references to every view of the invoice filter layout. These are the customer and
 * invoice id inputs with their text fields, the start and end date rows with the date picker and
 * calendar container, the texts named paid, not paid, not relevant and invoice date, and the
 * horizontal scroll view with its separator. inflate creates the tree from the layout resource and
 * passes its root to bind. bind finds nineteen children by id and calls the constructor with the
 * root first. No child field aliases the root; the root appears only in rootView.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutInvoiceFilterViewBinding implements ViewBinding {
  /**
   * The layout's root LinearLayout, set from the cast in bind and returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout calendarView;

  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorEditText edtCustomerId;

  @NonNull
  public final DorbenorEditText edtInvoiceId;

  @NonNull
  public final DorbenorTextView endDate;

  @NonNull
  public final DorbenorTextView endLabel;

  @NonNull
  public final LinearLayoutCompat endLayout;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  /**
   * Typed only as View because bind asks for no particular subclass, so callers can use only View
   * methods on it.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView startDate;

  @NonNull
  public final DorbenorTextView startLabel;

  @NonNull
  public final LinearLayoutCompat startLayout;

  @NonNull
  public final DorbenorTextField tfCustomerId;

  @NonNull
  public final DorbenorTextField tfInvoiceId;

  @NonNull
  public final DorbenorTextView tvBtnPaid;

  @NonNull
  public final DorbenorTextView tvInvoiceDate;

  @NonNull
  public final DorbenorTextView tvNotPaid;

  @NonNull
  public final DorbenorTextView tvNotRelevant;

  @NonNull
  public final DorbenorTextView tvPaid;

  /**
   * All twenty arguments are positional, and nine of them share the type DorbenorTextView. A swapped
   * pair such as startDate and endDate, or tvPaid and tvNotPaid, compiles and runs but binds the
   * wrong views. The call in bind must keep this exact order.
   */
  public LayoutInvoiceFilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout calendarView, @NonNull CustomDatePickerView datePicker,
      @NonNull DorbenorEditText edtCustomerId, @NonNull DorbenorEditText edtInvoiceId,
      @NonNull DorbenorTextView endDate, @NonNull DorbenorTextView endLabel,
      @NonNull LinearLayoutCompat endLayout, @NonNull HorizontalScrollView hsvFilters,
      @NonNull View separator, @NonNull DorbenorTextView startDate,
      @NonNull DorbenorTextView startLabel, @NonNull LinearLayoutCompat startLayout,
      @NonNull DorbenorTextField tfCustomerId, @NonNull DorbenorTextField tfInvoiceId,
      @NonNull DorbenorTextView tvBtnPaid, @NonNull DorbenorTextView tvInvoiceDate,
      @NonNull DorbenorTextView tvNotPaid, @NonNull DorbenorTextView tvNotRelevant,
      @NonNull DorbenorTextView tvPaid) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.datePicker = datePicker;
    this.edtCustomerId = edtCustomerId;
    this.edtInvoiceId = edtInvoiceId;
    this.endDate = endDate;
    this.endLabel = endLabel;
    this.endLayout = endLayout;
    this.hsvFilters = hsvFilters;
    this.separator = separator;
    this.startDate = startDate;
    this.startLabel = startLabel;
    this.startLayout = startLayout;
    this.tfCustomerId = tfCustomerId;
    this.tfInvoiceId = tfInvoiceId;
    this.tvBtnPaid = tvBtnPaid;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvNotPaid = tvNotPaid;
    this.tvNotRelevant = tvNotRelevant;
    this.tvPaid = tvPaid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInvoiceFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned root unattached until the explicit
    // addView below. A true flag with a null parent fails at that addView call.
    View root = inflater.inflate(R.layout.layout_invoice_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInvoiceFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // All nineteen lookups follow one pattern: set id, search, break on null. Because id is
    // overwritten before each search, a break leaves it on the first absent view. For example, if
    // tv_not_paid is missing, sixteen views have already been found, and the two after it,
    // tv_not_relevant and tvPaid, are never searched.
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

      // Resource ids here mix camelCase and snake_case, for example edt_customerId and
      // tvInvoiceDate. Each R.id constant follows the layout's id verbatim, so renaming an id in
      // the layout requires changing the matching line here.
      id = R.id.edt_customerId;
      DorbenorEditText edtCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerId == null) {
        break missingId;
      }

      id = R.id.edt_invoice_id;
      DorbenorEditText edtInvoiceId = ViewBindings.findChildViewById(rootView, id);
      if (edtInvoiceId == null) {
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

      // The separator is looked up as a plain View, so a view of any type with this id satisfies
      // the null check.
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

      id = R.id.tf_customerId;
      DorbenorTextField tfCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tfCustomerId == null) {
        break missingId;
      }

      id = R.id.tf_invoice_id;
      DorbenorTextField tfInvoiceId = ViewBindings.findChildViewById(rootView, id);
      if (tfInvoiceId == null) {
        break missingId;
      }

      id = R.id.tv_btn_paid;
      DorbenorTextView tvBtnPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnPaid == null) {
        break missingId;
      }

      id = R.id.tvInvoiceDate;
      DorbenorTextView tvInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceDate == null) {
        break missingId;
      }

      id = R.id.tv_not_paid;
      DorbenorTextView tvNotPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvNotPaid == null) {
        break missingId;
      }

      id = R.id.tv_not_relevant;
      DorbenorTextView tvNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvNotRelevant == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      DorbenorTextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. The cast of
      // rootView to LinearLayout runs only after all nineteen lookups succeed, and it throws
      // ClassCastException if the layout root is another type.
      return new LayoutInvoiceFilterViewBinding((LinearLayout) rootView, calendarView, datePicker,
          edtCustomerId, edtInvoiceId, endDate, endLabel, endLayout, hsvFilters, separator,
          startDate, startLabel, startLayout, tfCustomerId, tfInvoiceId, tvBtnPaid, tvInvoiceDate,
          tvNotPaid, tvNotRelevant, tvPaid);
    }
    // getResourceName maps the id held at the break to its resource name. The exception carries
    // that name so the absent view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
