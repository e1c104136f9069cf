/*
 * Reads and writes the modified timestamp of RequestActionMessage, a Realm Kotlin RealmInstant,
 * through the untyped property-reference interface.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldModified : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "modified",
    "getModified()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).modified
    /**
     * Null is allowed, and a value of any other type fails the RealmInstant? cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).modified = value as RealmInstant?
    }
}
