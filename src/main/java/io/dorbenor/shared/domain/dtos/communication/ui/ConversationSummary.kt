/*
 * Conversation title, modification time and summary; the sender-free summary defaults to the full
 * summary.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class ConversationSummary(
  val title: String,
  val lastModified: String,
  val messageSummary: String,
  val messageSummaryWithoutSender: String = messageSummary,
)
