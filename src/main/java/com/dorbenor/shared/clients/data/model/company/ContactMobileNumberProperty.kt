/*
 * Property reference for Contact.mobileNumber; both accessors cast the untyped receiver to
 * Contact, and set also requires a non-null String value.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactMobileNumberProperty : MutablePropertyReference1Impl(Contact::class.java, "mobileNumber", "getMobileNumber()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).mobileNumber
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).mobileNumber = value as String
    }
}
