/*
 * Sealed serializable root for trigger events; implementations are serialized polymorphically.
 */
package io.dorbenor.shared.domain.automations.events

import kotlinx.serialization.Serializable

@Serializable
sealed interface TriggerEvent
