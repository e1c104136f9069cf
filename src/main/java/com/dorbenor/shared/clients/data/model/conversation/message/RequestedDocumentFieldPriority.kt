/*
 * Exposes RequestedDocument's Int priority as a mutable property reference.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldPriority = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "priority", "getPriority()I", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).priority
    // Any Number is accepted and narrowed with toInt, so 7L stores 7 and 2.9 stores 2.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).priority = (value as Number).toInt() }
}
