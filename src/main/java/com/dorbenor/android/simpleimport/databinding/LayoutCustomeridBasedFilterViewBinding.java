/*
 * Binds the customer-id filter layout, a LinearLayout root holding a DorbenorEditText and a
 * DorbenorTextField. inflate builds the layout and hands it to bind. bind looks up both views by
 * id and stops at the first one missing, reporting it by resource name. If both are found, it
 * passes them to the constructor along with the root cast to LinearLayout.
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
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;

public final class LayoutCustomeridBasedFilterViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorEditText edtCustomerId;

  @NonNull
  public final DorbenorTextField tfCustomerId;

  public LayoutCustomeridBasedFilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorEditText edtCustomerId, @NonNull DorbenorTextField tfCustomerId) {
    this.rootView = rootView;
    this.edtCustomerId = edtCustomerId;
    this.tfCustomerId = tfCustomerId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomeridBasedFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_customerid_based_filter_view, parent, false);
    // Because the root is added by hand only when attachToParent is true, a null parent is
    // accepted only with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomeridBasedFilterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // These ids are the same constants used for the customer fields of the contract filter
      // binding; each lookup searches only below the rootView given here.
      id = R.id.edt_customerId;
      DorbenorEditText edtCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerId == null) {
        break missingId;
      }

      id = R.id.tf_customerId;
      DorbenorTextField tfCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tfCustomerId == null) {
        break missingId;
      }

      return new LayoutCustomeridBasedFilterViewBinding((LinearLayout) rootView, edtCustomerId,
          tfCustomerId);
    }
    // Reached only through a break. The edit text is checked before the field, so if both are
    // absent the message names edt_customerId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
