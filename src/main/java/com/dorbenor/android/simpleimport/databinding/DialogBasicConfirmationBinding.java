/*
 * Gives typed access to the dialog_basic_confirmation layout, a RelativeLayout root holding four
 * DorbenorTextViews. inflate builds the layout and passes it to bind. bind finds btn_no, btn_yes,
 * tv_desc and tv_title in that order and throws NullPointerException naming the first one missing.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Typed handles to dialog_basic_confirmation; both buttons are DorbenorTextViews, not Button
 * widgets.
 */
public final class DialogBasicConfirmationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnNo;

  @NonNull
  public final DorbenorTextView btnYes;

  @NonNull
  public final DorbenorTextView tvDesc;

  @NonNull
  public final DorbenorTextView tvTitle;

  public DialogBasicConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnNo, @NonNull DorbenorTextView btnYes, @NonNull DorbenorTextView tvDesc,
      @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists. attachToParent true needs a non-null parent, while false
   * still uses parent to build the root's layout params.
   */
  @NonNull
  public static DialogBasicConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_basic_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If btn_no is present but btn_yes is not, the block ends with id equal to R.id.btn_yes, so
    // that is the view reported.
    missingId: {
      id = R.id.btn_no;
      DorbenorTextView btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      DorbenorTextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      DorbenorTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Constructor order is btnNo, btnYes, tvDesc, tvTitle; swapping the two button arguments
      // would still compile but would bind each field to the other view.
      return new DialogBasicConfirmationBinding((RelativeLayout) rootView, btnNo, btnYes, tvDesc,
          tvTitle);
    }
    // The exception carries the resource name rather than the int id, so the report reads as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
