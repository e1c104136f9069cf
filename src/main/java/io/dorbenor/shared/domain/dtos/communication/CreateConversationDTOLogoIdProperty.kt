/*
 * Bound mutable reference to logoId of one CreateConversationDTO, exposing get and set on the
 * receiver given to the constructor.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOLogoIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "logoId", "getLogoId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).logoId
    }

    /**
     * The String? target lets null through, so logoId can be cleared through this reference.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).logoId =
            value as kotlin.String?
    }
}
