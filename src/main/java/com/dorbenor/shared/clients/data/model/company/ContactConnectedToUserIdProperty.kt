/*
 * Mutable property reference to Contact.connectedToUserId; both accessors cast the receiver to
 * Contact first, so calling them on another object throws ClassCastException.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedToUserIdProperty : MutablePropertyReference1Impl(Contact::class.java, "connectedToUserId", "getConnectedToUserId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).connectedToUserId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).connectedToUserId = value as String
    }
}
