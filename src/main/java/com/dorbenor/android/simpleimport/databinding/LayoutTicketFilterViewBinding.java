/*
 * Binds a ticket filter form whose LinearLayout root holds two DorbenorTextField wrappers and two
 * DorbenorEditText inputs, one pair for the customer id and one for the ticket id. inflate builds
 * the layout, attaches it to the parent when requested and passes it to bind. bind looks up the
 * four children by id and returns a binding over them. Any child that is missing throws a
 * NullPointerException naming its id.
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

public final class LayoutTicketFilterViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorEditText edtCustomerId;

  @NonNull
  public final DorbenorEditText edtTicketId;

  @NonNull
  public final DorbenorTextField tfCustomerId;

  @NonNull
  public final DorbenorTextField tfTicketId;

  /**
   * Keeps the four views exactly as supplied; callers other than bind are responsible for passing
   * the matching children.
   */
  public LayoutTicketFilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorEditText edtCustomerId, @NonNull DorbenorEditText edtTicketId,
      @NonNull DorbenorTextField tfCustomerId, @NonNull DorbenorTextField tfTicketId) {
    this.rootView = rootView;
    this.edtCustomerId = edtCustomerId;
    this.edtTicketId = edtTicketId;
    this.tfCustomerId = tfCustomerId;
    this.tfTicketId = tfTicketId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTicketFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but unattached lets the parent's layout params apply while the
    // attach step stays under attachToParent.
    View root = inflater.inflate(R.layout.layout_ticket_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTicketFilterViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // All four children are required; the block checks the two edit texts first and then the two
    // text fields, leaving on the first null.
    missingId: {
      id = R.id.edt_customerId;
      DorbenorEditText edtCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerId == null) {
        break missingId;
      }

      id = R.id.edt_ticket_id;
      DorbenorEditText edtTicketId = ViewBindings.findChildViewById(rootView, id);
      if (edtTicketId == null) {
        break missingId;
      }

      id = R.id.tf_customerId;
      DorbenorTextField tfCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tfCustomerId == null) {
        break missingId;
      }

      id = R.id.tf_ticket_id;
      DorbenorTextField tfTicketId = ViewBindings.findChildViewById(rootView, id);
      if (tfTicketId == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after every child has been found, so a root of
      // another type fails only at this point, with ClassCastException.
      return new LayoutTicketFilterViewBinding((LinearLayout) rootView, edtCustomerId, edtTicketId,
          tfCustomerId, tfTicketId);
    }
    // Runs only after a break, so id holds the missing view's resource, turned into its readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
