/*
 * Extends the push notification bridge with scheduling and cancelling device notifications for
 * document reminders.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.document.Reminder
import io.dorbenor.shared.domain.notification.PushNotificationBridge

interface DeviceNotificationBridge : PushNotificationBridge {
    fun cancelForReminder(reminderId: String)
    fun scheduleForReminder(reminder: Reminder)
}
