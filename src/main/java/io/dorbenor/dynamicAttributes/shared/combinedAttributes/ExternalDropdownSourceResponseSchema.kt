/*
 * Defines three text keys, id, title and description, for entries of an external dropdown source.
 * Unlike the other schemas here, it has no composingTypes list or concreteType name.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object ExternalDropdownSourceResponseSchema {

    val ID = DynamicValueType.create("id")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val TITLE = DynamicValueType.create("title")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val DESCRIPTION = DynamicValueType.create("description")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
}
