/*
 * Bound mutable reference to presentation of one CreateConversationDTO, typed by its descriptor as
 * ConversationPresentation; get hands back the receiver's current object and set swaps in a new
 * one.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOPresentationProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "presentation", "getPresentation()Lio/dorbenor/shared/domain/dtos/communication/ConversationPresentation;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).presentation
    }

    /**
     * The non-null cast rejects null and any object that is not a ConversationPresentation.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).presentation =
            value as io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
    }
}
