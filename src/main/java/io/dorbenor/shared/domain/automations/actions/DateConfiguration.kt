/*
 * Pairs a date-or-duration string with the source it is counted from.
 */
package io.dorbenor.shared.domain.automations.actions

import kotlinx.serialization.Serializable

@Serializable
data class DateConfiguration(val dateOrDuration: String, val relativeDateSource: DateConfigurationRelativeDateSource)
