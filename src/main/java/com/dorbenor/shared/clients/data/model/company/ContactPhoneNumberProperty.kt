/*
 * Exposes Contact.phoneNumber as a mutable property reference; set writes the field only after
 * casting the value to a non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactPhoneNumberProperty : MutablePropertyReference1Impl(Contact::class.java, "phoneNumber", "getPhoneNumber()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).phoneNumber
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).phoneNumber = value as String
    }
}
