/*
 * Puts a dot in the secondary_dark colour under calendar days whose value in the data set is
 * positive.
 */
package com.dorbenor.android.views.notifications.reminderdecorators

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.views.layouts.DotSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewFacade

class SingleUpcomingReminderDecorator : BaseDecorator() {
    init {
        radius = getPxForDp(2f)
        color =
            ResourceHelper.getColor(R.color.secondary_dark)
    }

    /**
     * A missing day counts as 0 and gets no dot, while 3 gets one; since the past decorator needs
     * at most -1, a day never gets both dots.
     */
    override fun shouldDecorate(day: CalendarDay) = dataSet[day.day] ?: 0 >= 1

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(radius, color))
    }
}
