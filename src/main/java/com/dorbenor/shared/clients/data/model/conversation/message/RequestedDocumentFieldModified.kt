/*
 * Exposes RequestedDocument.modified, a Realm RealmInstant timestamp, as a mutable property
 * reference for untyped reads and writes.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldModified = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "modified", "getModified()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).modified
    // The value must already be a RealmInstant, because no conversion from other time types
    // happens here.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).modified = value as RealmInstant }
}
