/*
 * Bound reference to the Boolean invitationIsToS of one CreateConversationDTO; get returns it
 * boxed and set unboxes the argument into it.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOInvitationIsToSProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "invitationIsToS", "getInvitationIsToS()Z", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationIsToS
    }

    /**
     * The value must be a Boolean; null or, for example, the string "true" fails the cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationIsToS = value as kotlin.Boolean
    }
}
