/*
 * Exposes Conversation.additionalPermissions as a mutable property-reference object whose get and
 * set cast the receiver to Conversation and read or replace the list directly.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationAdditionalPermissionsProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "additionalPermissions",
    "getAdditionalPermissions()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).additionalPermissions
    }

    /**
     * Type arguments are erased, so this cast checks only that value is a RealmList, not that its
     * elements are ParticipantPermissions.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).additionalPermissions = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.ParticipantPermissions>
    }

}
