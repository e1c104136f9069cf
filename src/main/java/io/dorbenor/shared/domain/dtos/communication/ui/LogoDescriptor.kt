/*
 * Pairs a company id with an initials string; data-class equality compares both fields.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

data class LogoDescriptor(
  val companyId: String,
  val initials: String
)
