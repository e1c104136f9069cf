/*
 * Serializable value carrying a single URL string for kotlinx.serialization.
 */
package io.dorbenor.shared.ical

import kotlinx.serialization.Serializable

@Serializable
data class ICalInformation(
    val url: String,
)
