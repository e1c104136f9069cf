package com.dorbenor.android.views.layouts.branded

import com.google.android.material.textfield.TextInputEditText

/**
 * Protected, so this constructor cannot be called from outside the class.
 */
class BrandedTextInputEditText protected constructor() : TextInputEditText(null)
