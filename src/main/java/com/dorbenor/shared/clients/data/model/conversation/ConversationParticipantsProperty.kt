/*
 * Exposes Conversation.participants, the same RealmList of Participant type as formerParticipants,
 * as a mutable property reference.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationParticipantsProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "participants",
    "getParticipants()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).participants
    }

    /**
     * Replaces the list object wholesale; element types are not checked by this erased cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).participants = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.Participant>
    }

}
