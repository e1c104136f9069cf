/*
 * Exposes a DorbenorToolbar root through getRoot, which returns whatever the public rootView field
 * currently holds.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarIndigoBinding implements ViewBinding {
  @NonNull
  public DorbenorToolbar rootView;

  @Override
  @NonNull
  public DorbenorToolbar getRoot() {
    return rootView;
  }
}
