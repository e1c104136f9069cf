/*
 * Exposes RequestedDocument.fId as a mutable property reference that matches
 * RequestedDocumentFieldFId in owner, name, descriptor and accessors, so either one reaches the
 * same field.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentPrimaryKey = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).fId
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).fId = value as String }
}
