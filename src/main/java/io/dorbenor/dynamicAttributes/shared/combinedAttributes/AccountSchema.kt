/*
 * Shared base for account schemas. Each subclass supplies its concrete type name and its field
 * list. Every subclass inherits the same account holder and bank field types built here.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create
import io.dorbenor.shared.domain.common.AttributeValueType.TEXT

abstract class AccountSchema {
    abstract val concreteType: String
    abstract val composingTypes: List<DynamicType<*>>

    val ACCOUNT_HOLDER = create("account_holder")
        .ofValueType(TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.bank_account.account_holder}}").build<String>()

    val BANK = create("bank")
        .ofValueType(TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.bank_account.bank}}")
        .setDispensable(true)
        .build<String>()
}
