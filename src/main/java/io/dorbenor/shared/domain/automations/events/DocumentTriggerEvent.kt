/*
 * Serializable TriggerEvent variant that carries only a document's id string.
 */
package io.dorbenor.shared.domain.automations.events

import kotlinx.serialization.Serializable

@Serializable
data class DocumentTriggerEvent(
    val documentId: String
) : TriggerEvent
