/*
 * Exposes RequestedDocument.syncStatusValue as a mutable property reference, so untyped code can
 * read the stored String or replace it with a new String.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldSyncStatusValue = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "syncStatusValue", "getSyncStatusValue()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).syncStatusValue
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).syncStatusValue = value as String }
}
