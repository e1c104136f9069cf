/*
 * Property reference for Contact.connectedToTypeValue, named by its JVM getter descriptor; get
 * returns the field as Any?, while set requires a non-null String argument.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactConnectedToTypeValueProperty : MutablePropertyReference1Impl(Contact::class.java, "connectedToTypeValue", "getConnectedToTypeValue()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).connectedToTypeValue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).connectedToTypeValue = value as String
    }
}
