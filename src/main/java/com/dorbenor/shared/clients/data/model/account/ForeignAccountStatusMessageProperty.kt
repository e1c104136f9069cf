/*
 * Exposes the statusMessage string of a ForeignAccount for reflective get and set through a single
 * shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountStatusMessageProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "statusMessage",
        "getStatusMessage()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).statusMessage
    /**
     * Unlike most of these setters, the cast here allows null, so passing null clears the message
     * while a non-String value still throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).statusMessage = value as String?
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountStatusMessageProperty()
    }
}
