/*
 * Feedback button description whose caption is allowed to be null.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class FeedbackButton(
  val caption: String?
)
