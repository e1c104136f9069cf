/*
 * Reads and writes the providerUserId string of a ForeignAccount through one shared
 * property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountProviderUserIdProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "providerUserId",
        "getProviderUserId()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).providerUserId
    /**
     * Only a non-null String passes this cast; null or anything else throws and the stored id
     * stays as it was.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).providerUserId = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountProviderUserIdProperty()
    }
}
