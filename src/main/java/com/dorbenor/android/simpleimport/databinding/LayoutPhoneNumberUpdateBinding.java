/*
 * Binds a ScrollView root to five child views: an edit text, a text field and three text views.
 * Callers obtain the binding through bind, which looks up the children by resource ID in
 * declaration order. The first one not found stops the search and is named in a
 * NullPointerException, so a partly filled binding is never returned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutPhoneNumberUpdateBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DorbenorEditText edtPhoneNumber;

  @NonNull
  public final DorbenorTextField phoneNumberContainer;

  @NonNull
  public final DorbenorTextView title;

  @NonNull
  public final DorbenorTextView updateRequestDesc;

  @NonNull
  public final DorbenorTextView updateRequestTitle;

  /**
   * The fields are final, so the views fixed here stay for the binding's lifetime; only the
   * references are fixed, not the views' state.
   */
  public LayoutPhoneNumberUpdateBinding(@NonNull ScrollView rootView,
      @NonNull DorbenorEditText edtPhoneNumber, @NonNull DorbenorTextField phoneNumberContainer,
      @NonNull DorbenorTextView title, @NonNull DorbenorTextView updateRequestDesc,
      @NonNull DorbenorTextView updateRequestTitle) {
    this.rootView = rootView;
    this.edtPhoneNumber = edtPhoneNumber;
    this.phoneNumberContainer = phoneNumberContainer;
    this.title = title;
    this.updateRequestDesc = updateRequestDesc;
    this.updateRequestTitle = updateRequestTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneNumberUpdateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    // Five lookups run in sequence and each reassigns id before searching, so when a break fires,
    // id names the absent view; for example, a layout missing only update_request_desc reports
    // that name after title succeeded.
    missingId: {
      id = R.id.edt_phone_number;
      DorbenorEditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      DorbenorTextField phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.title;
      DorbenorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update_request_desc;
      DorbenorTextView updateRequestDesc = ViewBindings.findChildViewById(rootView, id);
      if (updateRequestDesc == null) {
        break missingId;
      }

      id = R.id.update_request_title;
      DorbenorTextView updateRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateRequestTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all five children are found, so a wrong root
      // type surfaces as a ClassCastException rather than as the missing-view error.
      return new LayoutPhoneNumberUpdateBinding((ScrollView) rootView, edtPhoneNumber,
          phoneNumberContainer, title, updateRequestDesc, updateRequestTitle);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
