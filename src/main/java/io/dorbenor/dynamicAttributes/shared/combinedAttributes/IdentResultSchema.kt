/*
 * Schema for an identification result, made of a text identInformationId and a boolean success
 * flag. They are listed in that order in composingTypes under the concrete type "ident_result".
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object IdentResultSchema {

    val IDENT_INFORMATION_ID = DynamicValueType.create("identInformationId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val SUCCESSFUL = DynamicValueType.create("successful")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()

    val composingTypes: List<DynamicType<*>> = listOf(IDENT_INFORMATION_ID, SUCCESSFUL)

    val concreteType = "ident_result"
}
