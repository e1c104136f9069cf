/*
 * Gives untyped get and set access to RequestedDocument.allowMultipleDocuments through a mutable
 * property reference.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldAllowMultipleDocuments = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "allowMultipleDocuments", "getAllowMultipleDocuments()Z", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).allowMultipleDocuments
    // The value is cast to Boolean, so a null or non-Boolean argument throws instead of being
    // stored.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).allowMultipleDocuments = value as Boolean }
}
