/*
 * Helpers that read a dynamic field's schema to tell whether it is an amount and whether it is
 * mandatory, and that build its label with a trailing " *" for mandatory fields. A field counts as
 * mandatory when it carries a NOT_NULL constraint. getFormattedFieldDesc also stars fields with
 * ASSERT_TRUE, while getFieldDescWithIndicator does not and instead falls back to a translated
 * label looked up by key.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType

fun DynamicType<*>.isAmountType() = this is DynamicCompositionType<*> && AmountSchema.concreteType == this.concreteType

fun DynamicType<*>.isMandatory(): Boolean =
    constraints.count { it.constraintType == ConstraintType.NOT_NULL } > 0

fun DynamicType<*>.getFormattedFieldDesc() =
    fieldDescription?.let {
        if (isMandatory() || isPositiveMandatory()) {
            "$it *" // these are mandatory fields
        } else {
            it
        }
    }

fun DynamicType<*>.isPositiveMandatory() =
    constraints.count { it.constraintType == ConstraintType.ASSERT_TRUE } > 0

fun DynamicType<*>.getFieldDescWithIndicator(): String {
    val fieldDescription = fieldDescription ?: AppInstance.instance.instanceMaker.i18NHelper.getValue(key)
    return if (isMandatory()) {
        "$fieldDescription *"
    } else {
        fieldDescription
    }
}

val DynamicType<*>.fieldDescWithIndicator: String
    @JvmName("fieldDescWithIndicatorOf") get() = getFieldDescWithIndicator()
