/*
 * Property reference for Contact.country: get reads the field from a receiver cast to Contact, and
 * set assigns a value cast to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactCountryProperty : MutablePropertyReference1Impl(Contact::class.java, "country", "getCountry()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).country
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).country = value as String
    }
}
