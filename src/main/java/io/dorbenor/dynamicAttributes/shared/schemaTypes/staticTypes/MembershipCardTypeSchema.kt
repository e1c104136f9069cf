/*
 * Lists the two attributes of a membership card document: the membership number and the
 * valid-until date.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static membershipCard document type.
 */
object MembershipCardTypeSchema {

    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.MEMBERSHIP_NUMBER,
        TypeSpecificDynamicProperties.VALID_UNTIL_DATE
    )
}
