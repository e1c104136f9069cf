/*
 * Serializable pairing of an identifier with a numeric version counter.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
data class IdVersionObject(val id: String, val version: Long)
