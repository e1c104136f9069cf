/*
 * Groups a feedback button and a help button, either of which may be null independently.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class HeaderBarInformation(
  val feedbackButton: FeedbackButton?,
  val helpButton: HelpButton?
)
