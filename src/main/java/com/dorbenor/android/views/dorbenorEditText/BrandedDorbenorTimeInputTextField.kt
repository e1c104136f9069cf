package com.dorbenor.android.views.dorbenorEditText

/**
 * Protected on a final class, so only this class can call it.
 */
class BrandedDorbenorTimeInputTextField
protected constructor(

) :DorbenorTimeInputTextField(context = null, attributeSet = null)
