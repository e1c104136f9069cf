/*
 * Singleton mutable property reference for ActionResultMessage.modified, whose getter descriptor
 * names io/realm/kotlin/types/RealmInstant as the return type.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ModifiedReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "modified",
    "getModified()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).modified

    /**
     * The value must be a non-null RealmInstant or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).modified = value as RealmInstant
    }
}
