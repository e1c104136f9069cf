/*
 * Reads and writes the name string of a ForeignAccount through one shared property-reference
 * object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountNameProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "name",
        "getName()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).name
    /**
     * The value is cast to non-null String, so null or another type throws before the write.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).name = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountNameProperty()
    }
}
