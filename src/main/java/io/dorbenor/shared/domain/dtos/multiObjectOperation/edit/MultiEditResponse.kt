/*
 * Serializable result of an edit over several documents, grouping document ids as affected,
 * lacking permission, or failed.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import kotlinx.serialization.Serializable

@Serializable
data class MultiEditResponse(
    val affectedDocumentIds: List<String>,
    val missingPermissionDocumentIds: List<String>,
    val failedDocumentIds: List<String>
)
