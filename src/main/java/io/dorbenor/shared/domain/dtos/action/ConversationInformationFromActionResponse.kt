/*
 * Serializable holder for a single conversation token string, which is encoded under the field
 * name conversationToken.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
data class ConversationInformationFromActionResponse(
    val conversationToken: String
)
