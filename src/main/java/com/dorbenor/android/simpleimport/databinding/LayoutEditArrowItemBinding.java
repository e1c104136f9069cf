/*
 * Binds a LinearLayout root to a label text view and a help text view. bind looks up both by ID,
 * stores them through the constructor, and throws a NullPointerException naming the first missing
 * one.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditArrowItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView labelTxt;

  @NonNull
  public final AppCompatTextView txtHelpText;

  public LayoutEditArrowItemBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView labelTxt, @NonNull AppCompatTextView txtHelpText) {
    this.rootView = rootView;
    this.labelTxt = labelTxt;
    this.txtHelpText = txtHelpText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditArrowItemBinding bind(@NonNull View rootView) {
    int id;
    // label_txt is checked before txt_help_text, and id is set before each lookup, so a layout
    // missing both reports only label_txt.
    missingId: {
      id = R.id.label_txt;
      DorbenorTextView labelTxt = ViewBindings.findChildViewById(rootView, id);
      if (labelTxt == null) {
        break missingId;
      }

      id = R.id.txt_help_text;
      AppCompatTextView txtHelpText = ViewBindings.findChildViewById(rootView, id);
      if (txtHelpText == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only once both children exist, so a root of another
      // type fails with ClassCastException here.
      return new LayoutEditArrowItemBinding((LinearLayout) rootView, labelTxt, txtHelpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
