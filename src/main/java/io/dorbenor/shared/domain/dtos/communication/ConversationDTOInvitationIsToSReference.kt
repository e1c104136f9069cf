/*
 * Binds invitationIsToS of one ConversationDTO receiver as a mutable property reference backed by
 * a primitive boolean getter.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOInvitationIsToSReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "invitationIsToS",
    "getInvitationIsToS()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).invitationIsToS

    /**
     * Non-Boolean or null values fail the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).invitationIsToS = value as Boolean
    }
}
