/*
 * Wraps Contact.contactStatusValue as a reflective mutable property; get returns the stored string
 * unchanged and set assigns only after casting the value to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactContactStatusValueProperty : MutablePropertyReference1Impl(Contact::class.java, "contactStatusValue", "getContactStatusValue()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).contactStatusValue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).contactStatusValue = value as String
    }
}
