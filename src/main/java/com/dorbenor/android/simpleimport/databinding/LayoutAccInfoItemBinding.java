/*
 * Wraps an account-info item view that has already been inflated; bind, the only factory here,
 * takes that view as its argument. bind finds the required acc_logo and acc_name children under
 * the given LinearLayoutCompat. It stores them with the root, which is reused as container. If
 * either child is missing, it throws a NullPointerException that names the missing ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;

public final class LayoutAccInfoItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final SmallLogoImageView accLogo;

  @NonNull
  public final DorbenorTextView accName;

  @NonNull
  public final LinearLayoutCompat container;

  /**
   * When this holder is built by bind, container and rootView receive the same object.
   */
  public LayoutAccInfoItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SmallLogoImageView accLogo, @NonNull DorbenorTextView accName,
      @NonNull LinearLayoutCompat container) {
    this.rootView = rootView;
    this.accLogo = accLogo;
    this.accName = accName;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccInfoItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress: if acc_logo is found but acc_name is not, the thrown
    // message names acc_name.
    int id;
    missingId: {
      id = R.id.acc_logo;
      SmallLogoImageView accLogo = ViewBindings.findChildViewById(rootView, id);
      if (accLogo == null) {
        break missingId;
      }

      id = R.id.acc_name;
      DorbenorTextView accName = ViewBindings.findChildViewById(rootView, id);
      if (accName == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      // The root must be a LinearLayoutCompat, since it is cast both for container and for
      // rootView; any other type throws ClassCastException at the first of those casts.
      return new LayoutAccInfoItemBinding((LinearLayoutCompat) rootView, accLogo, accName,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
