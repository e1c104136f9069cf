/*
 * Gives reflective access to the synchronizationStatusId string of a ForeignAccount through a
 * single reusable reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountSynchronizationStatusIdProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "synchronizationStatusId",
        "getSynchronizationStatusId()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).synchronizationStatusId
    /**
     * A non-null String is required; null or another type fails the cast and throws before the
     * write.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).synchronizationStatusId = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountSynchronizationStatusIdProperty()
    }
}
