/*
 * Callbacks for a reminder that is persisted or removed by id.
 */
package com.dorbenor.shared.clients.data.storage

import com.dorbenor.shared.clients.data.model.document.Reminder

interface ReminderStorageListener {
    fun onPersist(reminder: Reminder)

    fun onRemove(reminderId: String)

}
