/*
 * Wraps RequestedDocument.description in a mutable property reference; get returns the current
 * String, and set stores the value after casting it to String.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldDescription = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "description", "getDescription()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).description
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).description = value as String }
}
