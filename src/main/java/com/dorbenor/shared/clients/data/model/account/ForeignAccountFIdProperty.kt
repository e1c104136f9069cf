/*
 * Reads and writes the fId string of a ForeignAccount through a single shared property-reference
 * object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountFIdProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "fId",
        "getFId()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).fId
    /**
     * The value must be a non-null String; anything else fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).fId = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountFIdProperty()
    }
}
