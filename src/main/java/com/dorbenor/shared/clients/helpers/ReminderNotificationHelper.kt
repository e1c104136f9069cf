/*
 * Forwards reminder storage events to the app's notification bridge: a persisted reminder gets a
 * notification scheduled, and a removed reminder id has its notification cancelled.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.storage.ReminderStorageListener
import com.dorbenor.shared.clients.lifecycle.AppInstance

object ReminderNotificationHelper : ReminderStorageListener {

    override fun onPersist(reminder: Reminder) {
        AppInstance.instance.notificationBridge.scheduleForReminder(reminder)
    }

    /**
     * Only the id arrives on removal, so cancellation is keyed by it.
     */
    override fun onRemove(reminderId: String) {
        AppInstance.instance.notificationBridge.cancelForReminder(reminderId)
    }

}
