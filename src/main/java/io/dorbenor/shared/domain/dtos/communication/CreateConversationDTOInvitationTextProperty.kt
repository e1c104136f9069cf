/*
 * Bound mutable reference to invitationText of one CreateConversationDTO, reading through the
 * receiver's property and writing back to the same receiver.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOInvitationTextProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "invitationText", "getInvitationText()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationText
    }

    /**
     * The non-null String cast means null throws here rather than erasing the text.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationText =
            value as kotlin.String
    }
}
