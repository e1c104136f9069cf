/*
 * Reads and writes Conversation.messages, a RealmList of BaseMessage from the message package,
 * through one property-reference object.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationMessagesProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "messages",
    "getMessages()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).messages
    }

    /**
     * Set replaces the whole list; the BaseMessage element type is erased and not checked by this
     * cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).messages = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage>
    }

}
