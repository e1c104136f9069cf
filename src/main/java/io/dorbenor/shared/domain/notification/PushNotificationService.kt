/*
 * Passes each notification unchanged to the injected bridge and returns its result.
 */
package io.dorbenor.shared.domain.notification

class PushNotificationService(private val bridge: PushNotificationBridge) {

    fun showNotification(pushNotification: PushNotification): String? = bridge.showNotification(pushNotification)
}
