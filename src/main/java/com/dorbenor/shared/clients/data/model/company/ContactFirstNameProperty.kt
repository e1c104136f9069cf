/*
 * Property reference for Contact.firstName, described by its JVM getter signature; set accepts
 * only a non-null String and writes it to the receiver.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactFirstNameProperty : MutablePropertyReference1Impl(Contact::class.java, "firstName", "getFirstName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).firstName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).firstName = value as String
    }
}
