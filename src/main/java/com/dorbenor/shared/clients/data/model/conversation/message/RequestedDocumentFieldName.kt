/*
 * Wraps RequestedDocument.name in a mutable property reference whose set casts the value to String
 * before assigning it.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldName = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).name
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).name = value as String }
}
