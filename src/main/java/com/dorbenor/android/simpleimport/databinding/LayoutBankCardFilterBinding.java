/*
 * Holds typed references to the twelve child views of the layout_bank_card_filter layout and its
 * LinearLayout root, so callers can reach them without repeated lookups. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind looks up each child by id in a
 * fixed order and calls the constructor only once every lookup has found a view. The first absent
 * id stops the lookups and is reported by resource name in a NullPointerException, so a partly
 * filled binding is never returned.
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
 * Instances do not change after construction: every field is final and set once, and bind calls
 * the constructor only after each lookup returned a non-null view.
 */
public final class LayoutBankCardFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorEditText edtSupportNumber;

  @NonNull
  public final DorbenorTextView fromValidUntil;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextField tfSupportNumber;

  @NonNull
  public final DorbenorTextView toValidUntil;

  @NonNull
  public final DorbenorTextView tvValidUntil;

  @NonNull
  public final ConstraintLayout validUntilCalendarView;

  @NonNull
  public final CustomDatePickerView validUntilDatePicker;

  @NonNull
  public final DorbenorTextView validUntilEndLabel;

  @NonNull
  public final LinearLayoutCompat validUntilEndLayout;

  @NonNull
  public final DorbenorTextView validUntilStartLabel;

  @NonNull
  public final LinearLayoutCompat validUntilStartLayout;

  /**
   * Stores each argument as given, with no checks of its own. The non-null guarantee of the fields
   * therefore comes from bind, which rejects any absent view before calling here.
   */
  public LayoutBankCardFilterBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorEditText edtSupportNumber, @NonNull DorbenorTextView fromValidUntil,
      @NonNull View separator, @NonNull DorbenorTextField tfSupportNumber,
      @NonNull DorbenorTextView toValidUntil, @NonNull DorbenorTextView tvValidUntil,
      @NonNull ConstraintLayout validUntilCalendarView,
      @NonNull CustomDatePickerView validUntilDatePicker,
      @NonNull DorbenorTextView validUntilEndLabel, @NonNull LinearLayoutCompat validUntilEndLayout,
      @NonNull DorbenorTextView validUntilStartLabel,
      @NonNull LinearLayoutCompat validUntilStartLayout) {
    this.rootView = rootView;
    this.edtSupportNumber = edtSupportNumber;
    this.fromValidUntil = fromValidUntil;
    this.separator = separator;
    this.tfSupportNumber = tfSupportNumber;
    this.toValidUntil = toValidUntil;
    this.tvValidUntil = tvValidUntil;
    this.validUntilCalendarView = validUntilCalendarView;
    this.validUntilDatePicker = validUntilDatePicker;
    this.validUntilEndLabel = validUntilEndLabel;
    this.validUntilEndLayout = validUntilEndLayout;
    this.validUntilStartLabel = validUntilStartLabel;
    this.validUntilStartLayout = validUntilStartLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is added with
   * parent.addView.
   */
  @NonNull
  public static LayoutBankCardFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent still supplies layout
    // parameters for the new root. Attaching it separately means bind always receives the inflated
    // root; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.layout_bank_card_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order, from edt_support_number to valid_until_start_layout. Views
   * found before a failing lookup are simply discarded.
   */
  @NonNull
  public static LayoutBankCardFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if tf_support_number is absent, the first three lookups succeed. id is then set
      // to R.id.tf_support_number, the null check breaks out of the block, and the message below
      // names that id.
      id = R.id.edt_support_number;
      DorbenorEditText edtSupportNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtSupportNumber == null) {
        break missingId;
      }

      id = R.id.from_valid_until;
      DorbenorTextView fromValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (fromValidUntil == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tf_support_number;
      DorbenorTextField tfSupportNumber = ViewBindings.findChildViewById(rootView, id);
      if (tfSupportNumber == null) {
        break missingId;
      }

      id = R.id.to_valid_until;
      DorbenorTextView toValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (toValidUntil == null) {
        break missingId;
      }

      id = R.id.tvValidUntil;
      DorbenorTextView tvValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvValidUntil == null) {
        break missingId;
      }

      id = R.id.valid_until_calendar_view;
      ConstraintLayout validUntilCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (validUntilCalendarView == null) {
        break missingId;
      }

      id = R.id.valid_until_date_picker;
      CustomDatePickerView validUntilDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (validUntilDatePicker == null) {
        break missingId;
      }

      id = R.id.valid_until_end_label;
      DorbenorTextView validUntilEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (validUntilEndLabel == null) {
        break missingId;
      }

      id = R.id.valid_until_end_layout;
      LinearLayoutCompat validUntilEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (validUntilEndLayout == null) {
        break missingId;
      }

      id = R.id.valid_until_start_label;
      DorbenorTextView validUntilStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (validUntilStartLabel == null) {
        break missingId;
      }

      id = R.id.valid_until_start_layout;
      LinearLayoutCompat validUntilStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (validUntilStartLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups above returned a view.
      return new LayoutBankCardFilterBinding((LinearLayout) rootView, edtSupportNumber,
          fromValidUntil, separator, tfSupportNumber, toValidUntil, tvValidUntil,
          validUntilCalendarView, validUntilDatePicker, validUntilEndLabel, validUntilEndLayout,
          validUntilStartLabel, validUntilStartLayout);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into a readable
    // name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
