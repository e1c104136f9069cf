/*
 * Subclass of DorbenorCustomEditText whose only constructor is protected and passes null for both
 * superclass arguments.
 */
package com.dorbenor.android.views.layouts.branded

import com.dorbenor.android.views.layouts.DorbenorCustomEditText

class BrandedCustomEditText protected constructor() : DorbenorCustomEditText(null, null)
