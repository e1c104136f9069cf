/*
 * Copies one external dropdown entry's id, title and description into a composed attribute under
 * the matching response schema keys, and serves as the builder that DropdownEntryAttributeFactory
 * passes to the attribute.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry

class DropdownEntryAttributeSetter(private val dropdownEntry: ExternalDropdownSourceEntry): (BaseComposedAttribute) -> Unit {
    override fun invoke(attribute: BaseComposedAttribute) {
        // Each assignment overwrites any value already stored under that schema key.
        attribute[ExternalDropdownSourceResponseSchema.ID] = dropdownEntry.id
        attribute[ExternalDropdownSourceResponseSchema.TITLE] = dropdownEntry.title
        attribute[ExternalDropdownSourceResponseSchema.DESCRIPTION] = dropdownEntry.description
    }
}
