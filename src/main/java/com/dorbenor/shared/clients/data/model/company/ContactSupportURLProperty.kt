/*
 * Property reference for Contact.supportURL, named with its JVM getter signature; set accepts only
 * a non-null String and stores it on the receiver.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactSupportURLProperty : MutablePropertyReference1Impl(Contact::class.java, "supportURL", "getSupportURL()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).supportURL
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).supportURL = value as String
    }
}
