/*
 * Subclasses TextInputEditText with only a protected constructor and adds no behavior.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import com.google.android.material.textfield.TextInputEditText

class BrandedTextInputEditText protected constructor(context: Context) : TextInputEditText(context)
