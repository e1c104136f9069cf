/*
 * Reflective get and set for the taxAccount reference of a ForeignAccount, which holds a
 * TaxAccount object, through one shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountTaxAccountProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "taxAccount",
        "getTaxAccount()Lcom/dorbenor/shared/clients/data/model/account/TaxAccount;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).taxAccount
    /**
     * The nullable cast lets null clear the link to the TaxAccount, while any non-TaxAccount value
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).taxAccount = value as TaxAccount?
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountTaxAccountProperty()
    }
}
