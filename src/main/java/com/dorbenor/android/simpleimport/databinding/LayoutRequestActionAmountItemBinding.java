/*
 * Binds a LinearLayout item that holds a description label, a branded text-field container and an
 * edit text, keeping typed references to all three. inflate builds the layout and hands the root
 * to bind. bind looks up each child id in a fixed order and either returns a fully populated
 * binding or throws naming the first id it could not find. Every field is final and set once in
 * the constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutRequestActionAmountItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView descriptionTxt;

  @NonNull
  public final BrandedDorbenorTextField valueContainer;

  @NonNull
  public final DorbenorEditText valueTxt;

  public LayoutRequestActionAmountItemBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView descriptionTxt, @NonNull BrandedDorbenorTextField valueContainer,
      @NonNull DorbenorEditText valueTxt) {
    this.rootView = rootView;
    this.descriptionTxt = descriptionTxt;
    this.valueContainer = valueContainer;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionAmountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater derive layout params from the
    // parent without adding the view. Adding happens separately below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_request_action_amount_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionAmountItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves the block and skips the return, landing on the throw with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.description_txt;
      DorbenorTextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.value_container;
      BrandedDorbenorTextField valueContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueContainer == null) {
        break missingId;
      }

      id = R.id.value_txt;
      DorbenorEditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view message.
      return new LayoutRequestActionAmountItemBinding((LinearLayout) rootView, descriptionTxt,
          valueContainer, valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
