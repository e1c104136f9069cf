/*
 * Mutable property reference over Contact.contactTypeValue, registered with the getter descriptor;
 * set rejects null and non-String values through its cast before touching the receiver.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactContactTypeValueProperty : MutablePropertyReference1Impl(Contact::class.java, "contactTypeValue", "getContactTypeValue()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).contactTypeValue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).contactTypeValue = value as String
    }
}
