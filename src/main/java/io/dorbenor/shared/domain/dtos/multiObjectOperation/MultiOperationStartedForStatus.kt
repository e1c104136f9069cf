/*
 * Serializable summary of how many documents a multi-document operation started for.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation

import kotlinx.serialization.Serializable

@Serializable
enum class MultiOperationStartedForStatus { ALL, SOME, NONE }
