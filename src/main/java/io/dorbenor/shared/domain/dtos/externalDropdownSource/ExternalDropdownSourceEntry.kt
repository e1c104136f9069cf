/*
 * Serializable dropdown entry that converts itself into a composed attribute keyed by the response
 * schema fields.
 */
package io.dorbenor.shared.domain.dtos.externalDropdownSource

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import kotlinx.serialization.Serializable

@Serializable
data class ExternalDropdownSourceEntry(val id: String, val title: String, val description: String? = null) {
    /**
     * Fills the ID, TITLE and DESCRIPTION keys of a new attribute; description is passed through
     * as-is, including null.
     */
    fun asAttribute() = BaseComposedAttribute().also {
        it[ExternalDropdownSourceResponseSchema.ID] = id
        it[ExternalDropdownSourceResponseSchema.TITLE] = title
        it[ExternalDropdownSourceResponseSchema.DESCRIPTION] = description
    }
}
