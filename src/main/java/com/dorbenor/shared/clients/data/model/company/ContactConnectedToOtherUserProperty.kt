/*
 * Reads and writes Contact.connectedToOtherUser through an untyped receiver; set unboxes the value
 * as Boolean, so null or any other type throws before assignment.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedToOtherUserProperty : MutablePropertyReference1Impl(Contact::class.java, "connectedToOtherUser", "getConnectedToOtherUser()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).connectedToOtherUser
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).connectedToOtherUser = value as Boolean
    }
}
