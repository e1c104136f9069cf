/*
 * Maps the views of the layout_select_date layout to typed, final fields. inflate builds the tree
 * unattached, adds it to the parent only on request, and then calls bind. bind checks four child
 * IDs in a fixed order and builds the binding only when all four exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSelectDateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ConstraintLayout titleBar;

  public LayoutSelectDateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomDatePickerView datePicker, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, while a non-null parent still supplies its
    // LayoutParams. A null parent combined with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.layout_select_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectDateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the exception code, and id keeps the ID that failed. If
    // date_picker and title_bar are both absent, only date_picker is reported, because it is
    // checked first.
    missingId: {
      id = R.id.date_picker;
      // The generic lookup casts the result to CustomDatePickerView at this assignment. A view of
      // another class at this ID throws ClassCastException rather than being reported as missing.
      CustomDatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found, so a root of
      // another class fails here.
      return new LayoutSelectDateBinding((LinearLayout) rootView, datePicker, dorbenorTextView8,
          imgBack, titleBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
