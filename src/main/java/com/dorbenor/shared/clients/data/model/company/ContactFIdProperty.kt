/*
 * Exposes Contact.fId as a mutable property reference; get returns the field untyped, and set
 * requires the value to be a non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactFIdProperty : MutablePropertyReference1Impl(Contact::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).fId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).fId = value as String
    }
}
