/*
 * Reads and writes the String identifier of RequestedDocument through a mutable property reference
 * whose descriptor declares a no-argument getter returning String.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldIdentifier = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "identifier", "getIdentifier()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).identifier
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).identifier = value as String }
}
