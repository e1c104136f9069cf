/*
 * Gives reflective read and write access to the accountTypeValue string of a ForeignAccount
 * through one shared property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountAccountTypeValueProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "accountTypeValue",
        "getAccountTypeValue()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).accountTypeValue
    /**
     * The receiver and value are cast first, so a wrong receiver or a null or non-String value
     * throws before anything is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).accountTypeValue = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountAccountTypeValueProperty()
    }
}
