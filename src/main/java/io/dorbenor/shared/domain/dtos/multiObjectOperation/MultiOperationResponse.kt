/*
 * Serializable result of a multi-document operation whose derived properties sort ids into skipped
 * and started and summarize coverage.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation

import kotlinx.serialization.Serializable

@Serializable
data class MultiOperationResponse(
    val affectedDocumentIds: List<String>,
    val missingPermissionDocumentIds: List<String>,
    val failedDocumentIds: List<String>,
    val processId: String
) {

    val startedFor: MultiOperationStartedForStatus
        get() = when {
            // Checked first, so no failures or missing permissions yields ALL even when
            // affectedDocumentIds is empty.
            skippedDocumentIds.isEmpty() -> MultiOperationStartedForStatus.ALL
            startedDocumentIds.isEmpty() -> MultiOperationStartedForStatus.NONE
            else -> MultiOperationStartedForStatus.SOME
        }

    /**
     * An id in both lists counts once.
     */
    val skippedDocumentIds: Set<String>
        get() = (failedDocumentIds + missingPermissionDocumentIds).toSet()

    /**
     * Example: affected [a,b] with failed [b] gives started {a}, hence SOME.
     */
    val startedDocumentIds: Set<String>
        get() = (affectedDocumentIds - skippedDocumentIds).toSet()
}
