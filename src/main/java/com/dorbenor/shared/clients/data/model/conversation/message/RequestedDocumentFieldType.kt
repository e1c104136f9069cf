/*
 * Exposes RequestedDocument.type as a mutable property reference; get returns the stored String,
 * and set casts its argument to String.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldType = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).type
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).type = value as String }
}
