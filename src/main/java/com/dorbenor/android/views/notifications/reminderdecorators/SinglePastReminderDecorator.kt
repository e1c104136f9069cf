/*
 * Puts a dot in the error colour under calendar days whose value in the data set is negative.
 */
package com.dorbenor.android.views.notifications.reminderdecorators

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.views.layouts.DotSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewFacade

class SinglePastReminderDecorator : BaseDecorator() {
    init {
        radius = getPxForDp(2f)
        color =
            ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    }

    /**
     * Elvis binds tighter than <=, so a missing day counts as 0; for example, -2 gets a dot, while
     * 0 or a missing day does not.
     */
    override fun shouldDecorate(day: CalendarDay) = dataSet[day.day] ?: 0 <= -1

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(radius, color))
    }
}
