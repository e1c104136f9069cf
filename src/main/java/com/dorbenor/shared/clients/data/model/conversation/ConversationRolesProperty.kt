/*
 * Exposes Conversation.roles, a RealmList of ParticipantRole, as a mutable property reference with
 * direct get and set.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationRolesProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "roles",
    "getRoles()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).roles
    }

    /**
     * Set replaces the list object; only the RealmList class is checked, not its elements.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).roles = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.ParticipantRole>
    }

}
