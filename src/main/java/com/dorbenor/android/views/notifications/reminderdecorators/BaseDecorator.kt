/*
 * Base for calendar day decorators that share a dot colour, a radius of 2 dp in pixels and a
 * per-day value map.
 */
package com.dorbenor.android.views.notifications.reminderdecorators

import com.dorbenor.android.utils.getPxForDp
import com.prolificinteractive.materialcalendarview.DayViewDecorator

abstract class BaseDecorator : DayViewDecorator {
    var color: Int = 0
    var radius = getPxForDp(2f)
    /**
     * Keyed by day of month; initForDecor must run before shouldDecorate reads it, or the lateinit
     * access throws.
     */
    lateinit var dataSet: Map<Int, Int>

    fun initForDecor(dataSet: Map<Int, Int>) {
        this.dataSet = dataSet
    }
}
