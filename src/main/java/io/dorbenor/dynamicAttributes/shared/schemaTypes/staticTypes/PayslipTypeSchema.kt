/*
 * Lists the two attributes of a payslip document: net income and gross income.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static payslip document type.
 */
object PayslipTypeSchema {

    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.NET_INCOME,
        TypeSpecificDynamicProperties.GROSS_INCOME
    )
}
