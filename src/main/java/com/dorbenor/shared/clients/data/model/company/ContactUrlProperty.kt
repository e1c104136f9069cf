/*
 * Exposes Contact.url as a mutable property reference; both accessors cast the receiver to
 * Contact, and set requires a non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactUrlProperty : MutablePropertyReference1Impl(Contact::class.java, "url", "getUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).url
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).url = value as String
    }
}
