/*
 * Serializable table row: an id, values serialized contextually, and an orignalId.
 */
package io.dorbenor.shared.thinkowl

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ThinkOwlTableEntry(val id: String, val value: List<@Contextual Any>, val orignalId: String)
