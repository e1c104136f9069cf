/*
 * Mutable property reference to the Int field Contact.documentCounter; set accepts any Number and
 * converts it with toInt, so 3.9 stores 3 and 4294967301L wraps to 5.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactDocumentCounterProperty : MutablePropertyReference1Impl(Contact::class.java, "documentCounter", "getDocumentCounter()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).documentCounter
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).documentCounter = (value as Number).toInt()
    }
}
