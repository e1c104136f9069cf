/*
 * Serializable close response with the same single syncId field as SyncCloseRequest.
 */
package io.dorbenor.shared.sync.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncCloseResponse(
    val syncId: String
)
