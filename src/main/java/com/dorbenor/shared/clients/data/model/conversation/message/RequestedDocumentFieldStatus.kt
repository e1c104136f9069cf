/*
 * Reads and writes the String status of RequestedDocument through a mutable property reference;
 * set rejects non-String values by failing the cast.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldStatus = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "status", "getStatus()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).status
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).status = value as String }
}
