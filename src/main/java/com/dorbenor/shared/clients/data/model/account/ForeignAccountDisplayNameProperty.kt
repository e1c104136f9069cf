/*
 * Exposes the displayName string of a ForeignAccount for reflective get and set through one shared
 * reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountDisplayNameProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "displayName",
        "getDisplayName()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).displayName
    /**
     * The cast is to non-null String, so a null value throws instead of clearing the name.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).displayName = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountDisplayNameProperty()
    }
}
