/*
 * Reflective get and set for the Boolean forceSync flag of a ForeignAccount, held in one reusable
 * reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountForceSyncProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "forceSync",
        "getForceSync()Z", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).forceSync
    /**
     * The cast to Boolean throws on null or other types, so the flag is only ever set to true or
     * false.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).forceSync = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountForceSyncProperty()
    }
}
