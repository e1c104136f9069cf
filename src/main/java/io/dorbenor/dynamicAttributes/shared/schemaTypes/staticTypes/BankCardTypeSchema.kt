/*
 * Lists the four attributes of the bank card document type. Two are plain property constants, and
 * two are rebuilt compositions marked dispensable.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static bankCard document type.
 */
object BankCardTypeSchema {

    /**
     * Each rebuilt entry calls setDispensable(true) on the property's builder and then casts it to
     * BuilderWithMasterData so that build<ComposedAttribute>() can be called; if the builder is of
     * another type, the cast throws ClassCastException when this object is first initialized.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.VALID_UNTIL_DATE,
        TypeSpecificDynamicProperties.SUPPORT_PHONE_NUMBER,
        (TypeSpecificDynamicProperties.BANK_ACCOUNT1.builder().setDispensable(true) as DynamicCompositionType.BuilderWithMasterData).build<ComposedAttribute>(),
        (TypeSpecificDynamicProperties.CREDIT_CARD.builder().setDispensable(true) as DynamicCompositionType.BuilderWithMasterData).build<ComposedAttribute>()
    )
}
