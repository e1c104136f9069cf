/*
 * Process-wide mutable reminder filter choices shared by every reader; date and assignee begin at
 * their defaults, calendar at null.
 */
package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.domain.reminders.ReminderCalendarFilter

object TaskFilterProvider {

    /**
     * The defaults are getters without backing fields, so reading them here, before their
     * declaration, still returns All and ASSIGNED_ME.
     */
    var dateFilter: ReminderDateFilter = defaultDateFilter

    var assigneeFilter: ReminderAssigneeFilter = defaultAssigneeFilter

    var calendarFilter: ReminderCalendarFilter? = null

    val defaultDateFilter: ReminderDateFilter
        get() = ReminderDateFilter.All

    val defaultAssigneeFilter: ReminderAssigneeFilter
        get() = ReminderAssigneeFilter.ASSIGNED_ME
}
