/*
 * Predicate that matches any reminder with the same fId as the given reminder;
 * RemoveReminderTransaction passes it to removeAll.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Reminder

class ReminderIdMatcher(private val existingReminder: Reminder): ((Reminder) -> Boolean) {
    override fun invoke(reminder: Reminder) = reminder.fId == existingReminder.fId
}
