/*
 * Shows a notification on some platform and returns an optional String.
 */
package io.dorbenor.shared.domain.notification

interface PushNotificationBridge {

    fun showNotification(pushNotification: PushNotification): String?
}
