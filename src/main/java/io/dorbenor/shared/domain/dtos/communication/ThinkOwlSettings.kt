/*
 * A serializable settings object with mutable fields, each with a default, so missing keys decode
 * to null or false.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class ThinkOwlSettings(
    var businessProcessKey: String? = null,
    var folderId: String? = null,
    var enableChatbot: Boolean = false,
    var intent: String? = null,
)
