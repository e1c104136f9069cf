/*
 * Ties the eleven child views of a LinearLayout-rooted dialog, among them an edit text, a text
 * field, a switch and several text views, to typed fields. No inflate method is offered, so the
 * caller inflates the layout itself and passes its root to bind. bind resolves each child by ID in
 * a fixed order and calls the constructor only when every one was found, otherwise it throws
 * naming the first absent ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class DialogBoxRegisterBinding implements ViewBinding {
  /**
   * Top view of the layout; bind fills it by casting the view it receives, and getRoot hands it
   * back.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView btnFinish;

  @NonNull
  public final DorbenorTextView chooserDesc;

  @NonNull
  public final DorbenorTextView chooserTitle;

  @NonNull
  public final DorbenorEditText edtName;

  @NonNull
  public final RelativeLayout labelContainer;

  @NonNull
  public final DorbenorTextField nameField;

  @NonNull
  public final BrandedSwitch nameSwitch;

  @NonNull
  public final DorbenorTextView nameTitle;

  @NonNull
  public final DorbenorTextView tvBoxNum;

  @NonNull
  public final DorbenorTextView tvNameDesc;

  @NonNull
  public final DorbenorTextView tvNumInfo;

  /**
   * Assigns the views without checking them; only bind verifies that each one exists before
   * calling this.
   */
  public DialogBoxRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView btnFinish, @NonNull DorbenorTextView chooserDesc,
      @NonNull DorbenorTextView chooserTitle, @NonNull DorbenorEditText edtName,
      @NonNull RelativeLayout labelContainer, @NonNull DorbenorTextField nameField,
      @NonNull BrandedSwitch nameSwitch, @NonNull DorbenorTextView nameTitle,
      @NonNull DorbenorTextView tvBoxNum, @NonNull DorbenorTextView tvNameDesc,
      @NonNull DorbenorTextView tvNumInfo) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.chooserDesc = chooserDesc;
    this.chooserTitle = chooserTitle;
    this.edtName = edtName;
    this.labelContainer = labelContainer;
    this.nameField = nameField;
    this.nameSwitch = nameSwitch;
    this.nameTitle = nameTitle;
    this.tvBoxNum = tvBoxNum;
    this.tvNameDesc = tvNameDesc;
    this.tvNumInfo = tvNumInfo;
  }

  /**
   * Returns the same LinearLayout object that bind received, so the caller's inflated view and
   * getRoot are one instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoxRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id lives outside the labeled block so that a break leaves it holding the ID whose lookup
    // just failed, ready for the message below.
    missingId: {
      // Checks run top to bottom: with chooser_title and tv_box_num both absent, the break at
      // chooser_title fires first, id stays R.id.chooser_title, and tv_box_num is never searched.
      id = R.id.btn_finish;
      DorbenorTextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.chooser_desc;
      DorbenorTextView chooserDesc = ViewBindings.findChildViewById(rootView, id);
      if (chooserDesc == null) {
        break missingId;
      }

      id = R.id.chooser_title;
      DorbenorTextView chooserTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooserTitle == null) {
        break missingId;
      }

      id = R.id.edt_name;
      // The typed local forces a cast. A view with this ID that is not a DorbenorEditText throws
      // ClassCastException instead of being reported missing.
      DorbenorEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.label_container;
      RelativeLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.name_field;
      DorbenorTextField nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.name_switch;
      BrandedSwitch nameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nameSwitch == null) {
        break missingId;
      }

      id = R.id.name_title;
      DorbenorTextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.tv_box_num;
      DorbenorTextView tvBoxNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBoxNum == null) {
        break missingId;
      }

      id = R.id.tv_name_desc;
      DorbenorTextView tvNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDesc == null) {
        break missingId;
      }

      id = R.id.tv_num_info;
      DorbenorTextView tvNumInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNumInfo == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; a root that is not a LinearLayout fails
      // this cast with ClassCastException instead of the missing-view error.
      return new DialogBoxRegisterBinding((LinearLayout) rootView, btnFinish, chooserDesc,
          chooserTitle, edtName, labelContainer, nameField, nameSwitch, nameTitle, tvBoxNum,
          tvNameDesc, tvNumInfo);
    }
    // Reached only through a break; the resource name of the failed ID, in package:type/entry
    // form, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
