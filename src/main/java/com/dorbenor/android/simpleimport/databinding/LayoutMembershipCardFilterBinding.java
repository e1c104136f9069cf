/*
 * Binds the views of a membership-card filter layout: a membership-number text field with its edit
 * box, and a valid-until date range made of start and end labels, value views, a separator, a
 * container and a date picker. inflate builds the view tree and hands its root to bind. bind looks
 * up each of the twelve children by ID and constructs the binding only when every lookup succeeds.
 * The root must be a LinearLayout.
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
 * Every field holds a view that bind found under the root, so a binding obtained through bind
 * never carries a null field.
 */
public final class LayoutMembershipCardFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorEditText edtMembershipNumber;

  @NonNull
  public final DorbenorTextView fromValidUntil;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextField tfMembershipNumber;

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
   * Stores the views as given without checking them; only the bind path guarantees that each one
   * was found under rootView.
   */
  public LayoutMembershipCardFilterBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorEditText edtMembershipNumber, @NonNull DorbenorTextView fromValidUntil,
      @NonNull View separator, @NonNull DorbenorTextField tfMembershipNumber,
      @NonNull DorbenorTextView toValidUntil, @NonNull DorbenorTextView tvValidUntil,
      @NonNull ConstraintLayout validUntilCalendarView,
      @NonNull CustomDatePickerView validUntilDatePicker,
      @NonNull DorbenorTextView validUntilEndLabel,
      @NonNull LinearLayoutCompat validUntilEndLayout,
      @NonNull DorbenorTextView validUntilStartLabel,
      @NonNull LinearLayoutCompat validUntilStartLayout) {
    this.rootView = rootView;
    this.edtMembershipNumber = edtMembershipNumber;
    this.fromValidUntil = fromValidUntil;
    this.separator = separator;
    this.tfMembershipNumber = tfMembershipNumber;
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

  @NonNull
  public static LayoutMembershipCardFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false lets the inflater build layout params
    // from the parent and leaves attaching to the next step; attachToParent true with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.layout_membership_card_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutMembershipCardFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block past the return, with id still set to the ID that
    // failed. Lookups stop at the first miss, so if both separator and tvValidUntil are absent,
    // the exception names separator, which is checked third.
    missingId: {
      id = R.id.edt_membership_number;
      DorbenorEditText edtMembershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtMembershipNumber == null) {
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

      id = R.id.tf_membership_number;
      DorbenorTextField tfMembershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (tfMembershipNumber == null) {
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

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all twelve children were found.
      return new LayoutMembershipCardFilterBinding((LinearLayout) rootView, edtMembershipNumber,
          fromValidUntil, separator, tfMembershipNumber, toValidUntil, tvValidUntil,
          validUntilCalendarView, validUntilDatePicker, validUntilEndLabel, validUntilEndLayout,
          validUntilStartLabel, validUntilStartLayout);
    }
    // Only a break reaches this line, so id is the first missing ID; getResourceName turns it into
    // a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
