/*
 * Immutable value pairing an icon text with a color string, neither validated.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class ConversationIcon(val iconText: String, val iconColor: String)
