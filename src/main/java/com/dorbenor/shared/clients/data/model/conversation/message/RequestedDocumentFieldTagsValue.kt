/*
 * Wraps RequestedDocument.tagsValue, held as a single String, in a mutable property reference with
 * casting get and set.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldTagsValue = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "tagsValue", "getTagsValue()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).tagsValue
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).tagsValue = value as String }
}
