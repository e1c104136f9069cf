/*
 * Schema for decision replies, made of a boolean accepted flag and a text selected option, under
 * the concrete type "decision_response".
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object DecisionResponseSchema {
    val concreteType = "decision_response"

    val ACCEPTED = DynamicValueType.create("accepted")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()

    val SELECTED_OPTION = DynamicValueType.create("selected_option")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * Accepted comes first, then selected option; both are declared above, so neither is null when
     * this list is built.
     */
    val composingTypes: List<DynamicType<*>> = listOf(ACCEPTED, SELECTED_OPTION)
}
