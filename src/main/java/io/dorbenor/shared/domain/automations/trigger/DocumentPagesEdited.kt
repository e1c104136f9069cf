/*
 * Serializable document trigger for page edits, with optional PageEdit conditions.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

/**
 * When pageEditConditions is missing from the input, decoding sets it to null.
 */
@Serializable
data class DocumentPagesEdited(
    val pageEditConditions: Set<PageEdit>? = null,
) : AutomationTrigger<DocumentApiDTO>
