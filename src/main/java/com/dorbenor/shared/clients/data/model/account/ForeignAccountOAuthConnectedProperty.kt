/*
 * Reflective access to the Boolean oAuthConnected flag of a ForeignAccount, held in one shared
 * property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountOAuthConnectedProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "oAuthConnected",
        "getOAuthConnected()Z", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).oAuthConnected
    /**
     * The Boolean cast throws on null or other types, so only true or false can be stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).oAuthConnected = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountOAuthConnectedProperty()
    }
}
