/*
 * Reads and writes the Boolean Contact.fromUserDb through a mutable property reference; set's
 * unboxing cast makes null or non-Boolean input throw.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactFromUserDbProperty : MutablePropertyReference1Impl(Contact::class.java, "fromUserDb", "getFromUserDb()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).fromUserDb
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).fromUserDb = value as Boolean
    }
}
