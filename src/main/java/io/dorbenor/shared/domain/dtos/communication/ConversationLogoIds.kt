/*
 * Holds the string identifiers for the emergency and vacation conversation logos.
 */
package io.dorbenor.shared.domain.dtos.communication

object ConversationLogoIds {
    const val EMERGENCY = "conversation.logo.emergency"
    const val VACATION = "conversation.logo.vacation"
}
