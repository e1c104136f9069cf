/*
 * Serializable enum of four conversation actions, usable in kotlinx serialized payloads.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationAction {
  SHARE_DOCUMENT,
  UPDATE_DOCUMENT_STATUS,
  CHAT,
  ADD_BONUS_POINTS
}
