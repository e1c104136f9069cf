/*
 * Reflective read and write access to the Boolean deleted flag of a ForeignAccount, held in one
 * shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountDeletedProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "deleted",
        "getDeleted()Z", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).deleted
    /**
     * The value is cast to Boolean, so null or a non-Boolean value throws and the flag stays
     * unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).deleted = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountDeletedProperty()
    }
}
