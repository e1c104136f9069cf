/*
 * Singleton mutable property reference to Contact.city: get reads it and set writes it after
 * casting receiver to Contact and value to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactCityProperty : MutablePropertyReference1Impl(Contact::class.java, "city", "getCity()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).city
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).city = value as String
    }
}
