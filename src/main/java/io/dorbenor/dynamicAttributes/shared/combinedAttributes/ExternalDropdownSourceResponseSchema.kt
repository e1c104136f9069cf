package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

/**
 * Declares keys only. Unlike the other schemas, it has no concreteType and no composingTypes list.
 */
object ExternalDropdownSourceResponseSchema {

    val ID = DynamicValueType.create<String>("id")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val TITLE = DynamicValueType.create<String>("title")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val DESCRIPTION = DynamicValueType.create<String>("description")
        .ofValueType(AttributeValueType.TEXT)
        .build()
}
