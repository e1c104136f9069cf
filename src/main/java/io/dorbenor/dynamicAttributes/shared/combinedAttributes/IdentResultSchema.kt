package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object IdentResultSchema {

    val IDENT_INFORMATION_ID = DynamicValueType.create<String>("identInformationId")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val SUCCESSFUL = DynamicValueType.create<Boolean>("successful")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build()

    /**
     * Both keys belong to the composition. Unlike ReducedAddressSchema, neither key has a
     * DynAttrNotNull check attached.
     */
    val composingTypes: List<DynamicType<*>> = listOf(IDENT_INFORMATION_ID, SUCCESSFUL)

    val concreteType = "ident_result"
}
