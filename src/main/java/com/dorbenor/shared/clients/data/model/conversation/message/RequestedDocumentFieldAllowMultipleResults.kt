/*
 * Reads and writes RequestedDocument.allowMultipleResults through a mutable property reference
 * built from the owner class, the property name and the getter descriptor.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldAllowMultipleResults = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "allowMultipleResults", "getAllowMultipleResults()Z", 0) {
    // A receiver that is not a RequestedDocument fails the cast and throws.
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).allowMultipleResults
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).allowMultipleResults = value as Boolean }
}
