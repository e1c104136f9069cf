/*
 * Wraps Contact.middleName as a mutable property reference; set casts to non-null String, so
 * clearing the middle name with null fails the cast.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactMiddleNameProperty : MutablePropertyReference1Impl(Contact::class.java, "middleName", "getMiddleName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).middleName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).middleName = value as String
    }
}
