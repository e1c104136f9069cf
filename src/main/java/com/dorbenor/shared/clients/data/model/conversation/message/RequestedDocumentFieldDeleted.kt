/*
 * Reads and writes RequestedDocument.deleted, a Boolean, through a mutable property reference with
 * untyped get and set.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldDeleted = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "deleted", "getDeleted()Z", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).deleted
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).deleted = value as Boolean }
}
