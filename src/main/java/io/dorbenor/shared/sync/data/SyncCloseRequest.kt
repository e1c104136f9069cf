/*
 * Serializable close request whose only field is the syncId string.
 */
package io.dorbenor.shared.sync.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncCloseRequest(
    val syncId: String
)
