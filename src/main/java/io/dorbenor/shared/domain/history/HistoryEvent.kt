package io.dorbenor.shared.domain.history

import io.dorbenor.shared.serialization.serializer.history.HistoryPolymorphicSerializer

import kotlinx.serialization.Serializable

/**
 * Sealed, so every subclass must share this package and module.
 */
@Serializable(with = HistoryPolymorphicSerializer::class)
sealed class HistoryEvent
