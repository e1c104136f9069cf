/*
 * Reads and writes Conversation.state, typed as ConversationState from this package, through a
 * mutable property-reference object.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationStateProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "state",
    "getState()Lcom/dorbenor/shared/clients/data/model/conversation/ConversationState;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).state
    }

    /**
     * value must already be a ConversationState; null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).state = value as ConversationState
    }

}
