/*
 * Serializable automation trigger for DocumentApiDTO that pairs a list-edit operation and matching
 * mode with an optional set of space IDs.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

@Serializable
data class DocumentSharedInSpace(
    val operation: ListFieldEditedOperation,
    val matching: ListFieldEditedMatching,
    val spaceIds: Set<String>?
) : AutomationTrigger<DocumentApiDTO>
