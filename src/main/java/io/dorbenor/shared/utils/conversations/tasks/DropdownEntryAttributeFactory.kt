/*
 * Builds a composed attribute from the first entry of an external dropdown response and fills it
 * through DropdownEntryAttributeSetter.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceResponse

object DropdownEntryAttributeFactory : (ExternalDropdownSourceResponse) -> BaseComposedAttribute? {
    override fun invoke(dropdownResponse: ExternalDropdownSourceResponse): BaseComposedAttribute? {
        // Returns null when the response has no entries, and ignores any entries after the first.
        return dropdownResponse.entries.firstOrNull()?.let { dropdownEntry ->
            BaseComposedAttribute(
                builder = DropdownEntryAttributeSetter(dropdownEntry)
            )
        }
    }
}
