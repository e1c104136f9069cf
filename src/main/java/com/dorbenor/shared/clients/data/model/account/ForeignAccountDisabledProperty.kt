/*
 * Reads and writes the Boolean disabled flag of a ForeignAccount through a single reusable
 * property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountDisabledProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "disabled",
        "getDisabled()Z", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).disabled
    /**
     * The cast to Boolean rejects null and other types by throwing, leaving the account untouched.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).disabled = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountDisabledProperty()
    }
}
