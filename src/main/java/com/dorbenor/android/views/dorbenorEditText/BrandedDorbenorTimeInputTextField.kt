/*
 * Time input field that adds no behavior of its own to DorbenorTimeInputTextField.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.util.AttributeSet

class BrandedDorbenorTimeInputTextField(
        context: Context,
        attributeSet: AttributeSet
) :DorbenorTimeInputTextField(context, attributeSet)
