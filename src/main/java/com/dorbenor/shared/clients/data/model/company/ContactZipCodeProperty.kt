/*
 * Mutable property reference to Contact.zipCode; get reads the field, while set casts the value to
 * non-null String before assigning.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactZipCodeProperty : MutablePropertyReference1Impl(Contact::class.java, "zipCode", "getZipCode()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).zipCode
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).zipCode = value as String
    }
}
