/*
 * Property reference for Contact.userPortalURL, registered under its getter descriptor; set writes
 * the field only after casting the value to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactUserPortalURLProperty : MutablePropertyReference1Impl(Contact::class.java, "userPortalURL", "getUserPortalURL()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).userPortalURL
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).userPortalURL = value as String
    }
}
