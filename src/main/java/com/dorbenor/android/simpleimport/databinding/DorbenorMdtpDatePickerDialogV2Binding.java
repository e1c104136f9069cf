/*
 * Wraps one LinearLayout root for ViewBinding: getRoot returns whatever the public, non-final
 * rootView field holds at call time.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DorbenorMdtpDatePickerDialogV2Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
