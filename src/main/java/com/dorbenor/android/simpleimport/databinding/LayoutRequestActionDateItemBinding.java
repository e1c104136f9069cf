/*
 * Holds a calendar view as the layout root plus a separate calendarView field. Both fields are
 * public and assignable, and getRoot returns only the rootView field.
 */
package com.dorbenor.android.simpleimport.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class LayoutRequestActionDateItemBinding implements ViewBinding {
  @NonNull
  public MaterialCalendarView rootView;

  @NonNull
  public MaterialCalendarView calendarView;

  @Override
  @NonNull
  public MaterialCalendarView getRoot() {
    return rootView;
  }
}
