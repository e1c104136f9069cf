/*
 * Gives today's calendar cell a gray circle background, picked by DateUtil.isToday on the day's
 * date and independent of any reminder data.
 */
package com.dorbenor.android.views.notifications.reminderdecorators

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class TodayDecorator : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean = DateUtil.isToday(day.date)

    override fun decorate(view: DayViewFacade) {
        // Unlike the dot decorators, this sets the cell's background instead of adding a span.
        view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.gray_bg_circle))
    }
}
