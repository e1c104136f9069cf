/*
 * Serializable body that pairs a device push token with its push type.
 */
package io.dorbenor.shared.http.push

import io.dorbenor.shared.enums.PushType
import kotlinx.serialization.Serializable

@Serializable
data class PushRegisterRequest(
    val pushToken: String,
    val pushType: PushType
)
