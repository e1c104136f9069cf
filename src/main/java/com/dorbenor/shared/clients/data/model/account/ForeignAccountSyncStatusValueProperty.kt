/*
 * Reads and writes the syncStatusValue string of a ForeignAccount through one shared
 * property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountSyncStatusValueProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "syncStatusValue",
        "getSyncStatusValue()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).syncStatusValue
    /**
     * The value is cast to non-null String, so null or another type throws instead of replacing
     * the status value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).syncStatusValue = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountSyncStatusValueProperty()
    }
}
