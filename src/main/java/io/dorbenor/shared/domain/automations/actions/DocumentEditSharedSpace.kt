/*
 * Document action that applies one SharedSpaceChangeOperation to the given shared spaces.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

@Serializable
data class DocumentEditSharedSpace(
    val operation: SharedSpaceChangeOperation,
    val sharedSpaceIds: Set<String>
) : AutomationAction<DocumentApiDTO>
