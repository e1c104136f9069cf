/*
 * Help button with a nullable caption and a required, unvalidated url string.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class HelpButton(
  val caption: String?,
  val url: String
)
