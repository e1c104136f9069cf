/*
 * Binds the views of the layout_edit_doc_issue_date layout to typed fields. inflate builds the
 * view tree and hands its root to bind, which looks up five child views by id and fails fast if
 * any is absent. The resulting object holds final references to the root RelativeLayout and those
 * five children, so callers reach them without further lookups.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditDocIssueDateBinding implements ViewBinding {
  /**
   * This is the same object that bind received, and getRoot returns it, so it must be the layout's
   * outermost view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomDatePickerView datePicker;

  @NonNull
  public final DorbenorTextView dorbenorTextView5;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvClearDate;

  public LayoutEditDocIssueDateBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomDatePickerView datePicker, @NonNull DorbenorTextView dorbenorTextView5,
      @NonNull AppCompatImageView imgBack, @NonNull View separator,
      @NonNull DorbenorTextView tvClearDate) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dorbenorTextView5 = dorbenorTextView5;
    this.imgBack = imgBack;
    this.separator = separator;
    this.tvClearDate = tvClearDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocIssueDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from parent without attaching. Attachment happens on the next line, so root, not parent, is
    // handed to bind.
    View root = inflater.inflate(R.layout.layout_edit_doc_issue_date, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocIssueDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.date_picker;
      CustomDatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView5;
      DorbenorTextView dorbenorTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView5 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_clear_date;
      DorbenorTextView tvClearDate = ViewBindings.findChildViewById(rootView, id);
      if (tvClearDate == null) {
        break missingId;
      }

      return new LayoutEditDocIssueDateBinding((RelativeLayout) rootView, datePicker,
          dorbenorTextView5, imgBack, separator, tvClearDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
