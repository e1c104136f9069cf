/*
 * Property reference for Contact.secondLine, keyed by its getter descriptor; get returns the field
 * untyped while set requires a non-null String.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactSecondLineProperty : MutablePropertyReference1Impl(Contact::class.java, "secondLine", "getSecondLine()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).secondLine
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).secondLine = value as String
    }
}
