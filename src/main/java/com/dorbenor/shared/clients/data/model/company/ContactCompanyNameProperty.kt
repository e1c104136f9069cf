/*
 * Exposes Contact.companyName as a mutable property reference; set casts its value to non-null
 * String, so a null or non-String value fails before assignment.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactCompanyNameProperty : MutablePropertyReference1Impl(Contact::class.java, "companyName", "getCompanyName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).companyName
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).companyName = value as String
    }
}
