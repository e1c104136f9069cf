/*
 * Subclass of CirclePageIndicator whose only constructor is protected and passes null for both
 * superclass arguments.
 */
package com.dorbenor.android.views.layouts.branded

import com.viewpagerindicator.CirclePageIndicator

class BrandedCirclePageIndicator protected constructor() : CirclePageIndicator(null, null)
