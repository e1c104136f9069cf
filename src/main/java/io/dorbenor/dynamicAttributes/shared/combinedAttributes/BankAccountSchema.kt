/*
 * Concrete bank account schema: it names the type bank_account and adds IBAN and BIC text fields
 * to the holder and bank fields inherited from AccountSchema.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrIban
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize
import io.dorbenor.shared.domain.common.AttributeValueType.TEXT

object BankAccountSchema: AccountSchema() {
    override val concreteType: String = "bank_account"

    /**
     * IBAN must be 15 to 34 characters long, pass DynAttrIban and be non-null.
     */
    val IBAN = create("iban")
        .ofValueType(TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.bank_account.iban}}")
        .validateWith(DynAttrSize(min = 15, max = 34), DynAttrIban(), DynAttrNotNull())
        .withDisplayHints("IBAN")
        .build<String>()

    /**
     * BIC may be left out, but when it is checked it must satisfy a size constraint of min 8 and
     * max 11.
     */
    val BIC = create("bic")
        .ofValueType(TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.bank_account.bic}}")
        .setDispensable(true)
        .validateWith(DynAttrSize(min = 8, max = 11))
        .build<String>()

    /**
     * The order is holder, IBAN, BIC, bank. Using the inherited ACCOUNT_HOLDER and BANK here works
     * because the superclass initializers run before this object's own properties.
     */
    override val composingTypes: List<DynamicValueType<String>> = listOf(
        ACCOUNT_HOLDER,
        IBAN,
        BIC,
        BANK,
    )
}
