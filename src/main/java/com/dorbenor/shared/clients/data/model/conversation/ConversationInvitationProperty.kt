/*
 * Wraps Conversation.isInvitation in a property reference; the property name keeps the is prefix,
 * and the descriptor isInvitation()Z names a boolean getter.
 */
package com.dorbenor.shared.clients.data.model.conversation

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationInvitationProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "isInvitation",
    "isInvitation()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).isInvitation
    }

    /**
     * A null value throws at the Boolean cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).isInvitation = value as Boolean
    }

}
