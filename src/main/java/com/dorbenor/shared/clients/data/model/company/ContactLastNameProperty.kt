/*
 * Mutable property reference to Contact.lastName: get reads the field, and set writes it once the
 * value passes a cast to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactLastNameProperty : MutablePropertyReference1Impl(Contact::class.java, "lastName", "getLastName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).lastName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).lastName = value as String
    }
}
