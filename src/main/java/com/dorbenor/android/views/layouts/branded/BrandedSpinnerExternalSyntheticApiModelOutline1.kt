/*
 * Declares an empty class with no members or behavior.
 */
package com.dorbenor.android.views.layouts.branded

class `BrandedSpinner$$ExternalSyntheticApiModelOutline1`
