/*
 * Serializable automation trigger for DocumentApiDTO that pairs a list-edit operation and matching
 * mode with an optional set of tag IDs.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

/**
 * tagIds defaults to null, so Kotlin callers can leave it out when constructing.
 */
@Serializable
data class DocumentTagsEdited(
    val operation: ListFieldEditedOperation,
    val matching: ListFieldEditedMatching,
    val tagIds: Set<String>? = null
) : AutomationTrigger<DocumentApiDTO>
