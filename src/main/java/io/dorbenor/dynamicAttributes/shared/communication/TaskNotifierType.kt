/*
 * Lists the channels a task notifier can use; the enum is @Serializable.
 */
package io.dorbenor.dynamicAttributes.shared.communication

import kotlinx.serialization.Serializable

@Serializable
enum class TaskNotifierType {
    CHAT_MESSAGE, EMAIL, MODULE
}
