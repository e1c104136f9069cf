/*
 * Exposes RequestedDocument.fId as a mutable property reference with the same owner, name and
 * descriptor as RequestedDocumentPrimaryKey, so both read and write one field.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldFId = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).fId
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).fId = value as String }
}
