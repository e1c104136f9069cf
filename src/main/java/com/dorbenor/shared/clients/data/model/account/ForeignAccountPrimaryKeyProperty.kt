/*
 * Reads and writes the fId string of a ForeignAccount, the same property and getter as
 * ForeignAccountFIdProperty, so both objects behave identically.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountPrimaryKeyProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "fId",
        "getFId()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).fId
    /**
     * Writing through this object changes fId, so it has the same effect as a write through
     * ForeignAccountFIdProperty.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).fId = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountPrimaryKeyProperty()
    }
}
