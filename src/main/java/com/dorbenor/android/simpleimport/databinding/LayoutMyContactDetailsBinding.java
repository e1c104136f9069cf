/*
 * Binds a contact-details layout whose ConstraintLayout root holds a call row, an image, two
 * separators, and text views for an address, a description and a phone number. Only bind is
 * offered, so callers pass a view already inflated from the matching layout. bind looks up all
 * seven children in a fixed order and builds the binding only when every one is found.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * All seven view fields come from lookups under the root, so a binding built by bind has no null
 * field.
 */
public final class LayoutMyContactDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final View separator0;

  @NonNull
  public final View separator1;

  @NonNull
  public final DorbenorTextView txtAddress;

  @NonNull
  public final DorbenorTextView txtDescription;

  @NonNull
  public final DorbenorTextView txtPhoneNo;

  /**
   * Assigns the views without any check; bind is the path that ensures each one was found under
   * rootView.
   */
  public LayoutMyContactDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout callLayout, @NonNull AppCompatImageView imageView3,
      @NonNull View separator0, @NonNull View separator1, @NonNull DorbenorTextView txtAddress,
      @NonNull DorbenorTextView txtDescription, @NonNull DorbenorTextView txtPhoneNo) {
    this.rootView = rootView;
    this.callLayout = callLayout;
    this.imageView3 = imageView3;
    this.separator0 = separator0;
    this.separator1 = separator1;
    this.txtAddress = txtAddress;
    this.txtDescription = txtDescription;
    this.txtPhoneNo = txtPhoneNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order decides which ID the error names: with both imageView3 and txt_phone_no absent,
   * the miss on imageView3 breaks out first, so the exception names imageView3.
   */
  @NonNull
  public static LayoutMyContactDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.call_layout;
      LinearLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.separator0;
      View separator0 = ViewBindings.findChildViewById(rootView, id);
      if (separator0 == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.txt_address;
      DorbenorTextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txt_description;
      DorbenorTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_phone_no;
      DorbenorTextView txtPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout means a root of any other type throws ClassCastException
      // after all lookups have passed.
      return new LayoutMyContactDetailsBinding((ConstraintLayout) rootView, callLayout, imageView3,
          separator0, separator1, txtAddress, txtDescription, txtPhoneNo);
    }
    // id still holds the ID of the lookup that broke out, and getResourceName resolves it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
