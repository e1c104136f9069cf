/*
 * Singleton property reference for Contact.faxNumber; set casts receiver to Contact and value to
 * String, throwing on a null value or wrong type.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactFaxNumberProperty : MutablePropertyReference1Impl(Contact::class.java, "faxNumber", "getFaxNumber()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).faxNumber
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).faxNumber = value as String
    }
}
