/*
 * Serializable choice of where a notification appears: status bar, in-app, or both.
 */
package io.dorbenor.shared.domain.notification

import kotlinx.serialization.Serializable

@Serializable
enum class PushNotificationShowType {
    STATUS_BAR,
    IN_APP,
    BOTH
}
