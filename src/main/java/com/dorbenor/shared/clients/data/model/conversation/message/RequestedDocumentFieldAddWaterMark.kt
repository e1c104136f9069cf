/*
 * Exposes RequestedDocument's Boolean addWaterMark as a mutable property reference; the descriptor
 * getAddWaterMark()Z names a no-argument getter returning a JVM boolean.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldAddWaterMark = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "addWaterMark", "getAddWaterMark()Z", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).addWaterMark
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).addWaterMark = value as Boolean }
}
