/*
 * Gives Contact.street a reflective mutable property; set's cast to non-null String throws on null
 * or non-String input before any write.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactStreetProperty : MutablePropertyReference1Impl(Contact::class.java, "street", "getStreet()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).street
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).street = value as String
    }
}
