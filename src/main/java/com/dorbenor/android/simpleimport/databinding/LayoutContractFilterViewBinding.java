/*
 * Gives typed access to the twenty-four views of the contract filter layout and to its
 * LinearLayout root. A caller can inflate the layout through inflate, which then calls bind, or
 * pass an already inflated root straight to bind. bind looks up every view by id under that root.
 * It builds an instance through the constructor only when all of them are found. The first id that
 * is not found stops the lookups and is reported by its resource name. Once built, the final
 * fields all point into that one view tree.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Every field refers into the tree under rootView and none can be reassigned, so a newly inflated
 * copy of the layout needs its own binding.
 */
public final class LayoutContractFilterViewBinding implements ViewBinding {
  /**
   * This is the root of the bound tree and is returned by getRoot. bind gets it by casting the
   * view it was given, so that view must itself be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Views for the begin date range: a ConstraintLayout, a CustomDatePickerView, start and end
   * label and date text views, and their LinearLayoutCompat holders.
   */
  @NonNull
  public final ConstraintLayout beginCalendarView;

  @NonNull
  public final CustomDatePickerView beginDatePicker;

  @NonNull
  public final DorbenorTextView beginEndDate;

  @NonNull
  public final DorbenorTextView beginEndLabel;

  @NonNull
  public final LinearLayoutCompat beginEndLayout;

  @NonNull
  public final DorbenorTextView beginStartDate;

  @NonNull
  public final DorbenorTextView beginStartLabel;

  @NonNull
  public final LinearLayoutCompat beginStartLayout;

  /**
   * Contract id and customer id inputs; each DorbenorEditText here has a matching
   * DorbenorTextField field further down.
   */
  @NonNull
  public final DorbenorEditText edtContractId;

  @NonNull
  public final DorbenorEditText edtCustomerId;

  /**
   * The finish views repeat the begin set one for one and add the finishSeparator View.
   */
  @NonNull
  public final ConstraintLayout finishCalendarView;

  @NonNull
  public final CustomDatePickerView finishDatePicker;

  @NonNull
  public final DorbenorTextView finishEndDate;

  @NonNull
  public final DorbenorTextView finishEndLabel;

  @NonNull
  public final LinearLayoutCompat finishEndLayout;

  @NonNull
  public final View finishSeparator;

  @NonNull
  public final DorbenorTextView finishStartDate;

  @NonNull
  public final DorbenorTextView finishStartLabel;

  @NonNull
  public final LinearLayoutCompat finishStartLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextField tfContractId;

  @NonNull
  public final DorbenorTextField tfCustomerId;

  /**
   * Unlike most of the other ids, the ids for these two views are camel case, R.id.tvContractEnd
   * and R.id.tvContractStart, so renaming them in the layout changes these names too.
   */
  @NonNull
  public final DorbenorTextView tvContractEnd;

  @NonNull
  public final DorbenorTextView tvContractStart;

  /**
   * Arguments are positional and many share a type, with ten DorbenorTextView slots alone, so a
   * swapped pair still compiles. Keep this order in step with the call in bind.
   */
  public LayoutContractFilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout beginCalendarView, @NonNull CustomDatePickerView beginDatePicker,
      @NonNull DorbenorTextView beginEndDate, @NonNull DorbenorTextView beginEndLabel,
      @NonNull LinearLayoutCompat beginEndLayout, @NonNull DorbenorTextView beginStartDate,
      @NonNull DorbenorTextView beginStartLabel, @NonNull LinearLayoutCompat beginStartLayout,
      @NonNull DorbenorEditText edtContractId, @NonNull DorbenorEditText edtCustomerId,
      @NonNull ConstraintLayout finishCalendarView, @NonNull CustomDatePickerView finishDatePicker,
      @NonNull DorbenorTextView finishEndDate, @NonNull DorbenorTextView finishEndLabel,
      @NonNull LinearLayoutCompat finishEndLayout, @NonNull View finishSeparator,
      @NonNull DorbenorTextView finishStartDate, @NonNull DorbenorTextView finishStartLabel,
      @NonNull LinearLayoutCompat finishStartLayout, @NonNull View separator,
      @NonNull DorbenorTextField tfContractId, @NonNull DorbenorTextField tfCustomerId,
      @NonNull DorbenorTextView tvContractEnd, @NonNull DorbenorTextView tvContractStart) {
    // Each argument is stored unchanged with no null check, so the non-null promise rests on bind,
    // which rejects any missing view before it calls the constructor.
    this.rootView = rootView;
    this.beginCalendarView = beginCalendarView;
    this.beginDatePicker = beginDatePicker;
    this.beginEndDate = beginEndDate;
    this.beginEndLabel = beginEndLabel;
    this.beginEndLayout = beginEndLayout;
    this.beginStartDate = beginStartDate;
    this.beginStartLabel = beginStartLabel;
    this.beginStartLayout = beginStartLayout;
    this.edtContractId = edtContractId;
    this.edtCustomerId = edtCustomerId;
    this.finishCalendarView = finishCalendarView;
    this.finishDatePicker = finishDatePicker;
    this.finishEndDate = finishEndDate;
    this.finishEndLabel = finishEndLabel;
    this.finishEndLayout = finishEndLayout;
    this.finishSeparator = finishSeparator;
    this.finishStartDate = finishStartDate;
    this.finishStartLabel = finishStartLabel;
    this.finishStartLayout = finishStartLayout;
    this.separator = separator;
    this.tfContractId = tfContractId;
    this.tfCustomerId = tfCustomerId;
    this.tvContractEnd = tvContractEnd;
    this.tvContractStart = tvContractStart;
  }

  /**
   * This overrides ViewBinding with the narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent to the inflater with attach set to false lets the parent supply layout
   * parameters for the new root without attaching it. The root is then added by hand only when
   * asked, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutContractFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_contract_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not only on views from inflate. The cast
   * to LinearLayout happens only after all 24 lookups succeed, and a root of another type fails
   * there with a ClassCastException.
   */
  @NonNull
  public static LayoutContractFilterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break skips the return at the end of this labeled block and lands at the throw, with
    // id still holding the lookup that failed; later ids are not checked.
    missingId: {
      id = R.id.begin_calendar_view;
      // findChildViewById searches below rootView and returns null when no view carries the id;
      // its generic result is assigned straight to the typed local.
      ConstraintLayout beginCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (beginCalendarView == null) {
        break missingId;
      }

      id = R.id.begin_date_picker;
      CustomDatePickerView beginDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (beginDatePicker == null) {
        break missingId;
      }

      id = R.id.begin_end_date;
      DorbenorTextView beginEndDate = ViewBindings.findChildViewById(rootView, id);
      if (beginEndDate == null) {
        break missingId;
      }

      id = R.id.begin_end_label;
      DorbenorTextView beginEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (beginEndLabel == null) {
        break missingId;
      }

      id = R.id.begin_end_layout;
      LinearLayoutCompat beginEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (beginEndLayout == null) {
        break missingId;
      }

      id = R.id.begin_start_date;
      DorbenorTextView beginStartDate = ViewBindings.findChildViewById(rootView, id);
      if (beginStartDate == null) {
        break missingId;
      }

      id = R.id.begin_start_label;
      DorbenorTextView beginStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (beginStartLabel == null) {
        break missingId;
      }

      id = R.id.begin_start_layout;
      LinearLayoutCompat beginStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (beginStartLayout == null) {
        break missingId;
      }

      id = R.id.edt_contract_id;
      DorbenorEditText edtContractId = ViewBindings.findChildViewById(rootView, id);
      if (edtContractId == null) {
        break missingId;
      }

      // The customer id views use the mixed-case ids edt_customerId and tf_customerId, the same
      // constants that LayoutCustomeridBasedFilterViewBinding looks up.
      id = R.id.edt_customerId;
      DorbenorEditText edtCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerId == null) {
        break missingId;
      }

      id = R.id.finish_calendar_view;
      ConstraintLayout finishCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (finishCalendarView == null) {
        break missingId;
      }

      id = R.id.finish_date_picker;
      CustomDatePickerView finishDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (finishDatePicker == null) {
        break missingId;
      }

      id = R.id.finish_end_date;
      DorbenorTextView finishEndDate = ViewBindings.findChildViewById(rootView, id);
      if (finishEndDate == null) {
        break missingId;
      }

      id = R.id.finish_end_label;
      DorbenorTextView finishEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (finishEndLabel == null) {
        break missingId;
      }

      id = R.id.finish_end_layout;
      LinearLayoutCompat finishEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (finishEndLayout == null) {
        break missingId;
      }

      // finishSeparator and separator are typed only as View, so any widget that carries these ids
      // satisfies the lookup.
      id = R.id.finish_separator;
      View finishSeparator = ViewBindings.findChildViewById(rootView, id);
      if (finishSeparator == null) {
        break missingId;
      }

      id = R.id.finish_start_date;
      DorbenorTextView finishStartDate = ViewBindings.findChildViewById(rootView, id);
      if (finishStartDate == null) {
        break missingId;
      }

      id = R.id.finish_start_label;
      DorbenorTextView finishStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (finishStartLabel == null) {
        break missingId;
      }

      id = R.id.finish_start_layout;
      LinearLayoutCompat finishStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (finishStartLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tf_contract_id;
      DorbenorTextField tfContractId = ViewBindings.findChildViewById(rootView, id);
      if (tfContractId == null) {
        break missingId;
      }

      id = R.id.tf_customerId;
      DorbenorTextField tfCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tfCustomerId == null) {
        break missingId;
      }

      id = R.id.tvContractEnd;
      DorbenorTextView tvContractEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvContractEnd == null) {
        break missingId;
      }

      id = R.id.tvContractStart;
      DorbenorTextView tvContractStart = ViewBindings.findChildViewById(rootView, id);
      if (tvContractStart == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, and the same-typed slots
      // would not catch a swap at compile time.
      return new LayoutContractFilterViewBinding((LinearLayout) rootView, beginCalendarView,
          beginDatePicker, beginEndDate, beginEndLabel, beginEndLayout, beginStartDate,
          beginStartLabel, beginStartLayout, edtContractId, edtCustomerId, finishCalendarView,
          finishDatePicker, finishEndDate, finishEndLabel, finishEndLayout, finishSeparator,
          finishStartDate, finishStartLabel, finishStartLayout, separator, tfContractId,
          tfCustomerId, tvContractEnd, tvContractStart);
    }
    // getResourceName turns the numeric id into its qualified name. For example, if begin_end_date
    // is absent, id still holds R.id.begin_end_date and the message ends in id/begin_end_date
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is created when this throws, since the constructor was never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
