/*
 * Mutable property reference to Contact.state: get reads it from a receiver cast to Contact, set
 * assigns a value cast to non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactStateProperty : MutablePropertyReference1Impl(Contact::class.java, "state", "getState()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).state
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).state = value as String
    }
}
