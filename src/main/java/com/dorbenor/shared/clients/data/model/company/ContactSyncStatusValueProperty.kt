/*
 * Mutable property reference to Contact.syncStatusValue; get returns the stored string as Any?,
 * and set rejects null or non-String values through its cast.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactSyncStatusValueProperty : MutablePropertyReference1Impl(Contact::class.java, "syncStatusValue", "getSyncStatusValue()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).syncStatusValue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).syncStatusValue = value as String
    }
}
