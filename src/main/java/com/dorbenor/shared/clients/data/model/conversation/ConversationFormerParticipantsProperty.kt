/*
 * Exposes Conversation.formerParticipants, a RealmList of Participant, as a mutable property
 * reference; set swaps in a new list object rather than editing the current one.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationFormerParticipantsProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "formerParticipants",
    "getFormerParticipants()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).formerParticipants
    }

    /**
     * Only the RealmList class is checked at runtime, not the Participant elements.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).formerParticipants = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.Participant>
    }

}
