/*
 * A write-transaction callback that moves a reminder to a new date and can also replace its
 * description. The reminder must be set before the callback runs.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.setAsModified

import io.realm.kotlin.MutableRealm

import java.util.Date

class ReminderUpdateAction : (MutableRealm) -> Unit {
    internal lateinit var reminder: Reminder
    internal var description : String? = null
    internal var reminderDate: Date? = null

    override fun invoke(realm: MutableRealm) {
        val latestReminder = realm.findLatest(reminder)
        latestReminder?.apply {
            // A null description falls back to that of the reminder object that was set. A null
            // date clears both start and end.
            description = this@ReminderUpdateAction.description ?: reminder.description
            startDate = reminderDate
            endDate = reminderDate
            setAsModified()
        }
    }
}
