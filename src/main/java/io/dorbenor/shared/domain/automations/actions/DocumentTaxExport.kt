package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

/**
 * Instructs the server to automatically pass on all documents matching a specified set of rules to the tax export
 * endpoint.
 */
@Serializable
data class DocumentTaxExport(
    /**
     * The endpoint's identifier.
     */
    public val account: String,

    /**
     * The category to tag all documents matching the specified set of rules with.
     */
    public val category: String?,
) : AutomationAction<DocumentApiDTO> {
}
