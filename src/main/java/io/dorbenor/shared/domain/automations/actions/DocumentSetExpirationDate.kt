/*
 * Describes an automation action on documents that adds or removes an expiration date; the date
 * configuration is nullable.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

@Serializable
data class DocumentSetExpirationDate(
    val operation: DocumentSetExpirationDateOperation,
    val date: DateConfiguration?
) : AutomationAction<DocumentApiDTO>
