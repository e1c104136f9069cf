/*
 * Declares a DatePickerDialog subclass with no members of its own.
 */
package com.dorbenor.android.views.layouts.branded

import android.app.DatePickerDialog

class BrandedSpinnerDatePickerDialog protected constructor() : DatePickerDialog(null)
