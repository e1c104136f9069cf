/*
 * Bound mutable reference to the Boolean fillMessageVariables flag of one CreateConversationDTO,
 * with the descriptor getFillMessageVariables()Z naming its primitive getter.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOFillMessageVariablesProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "fillMessageVariables", "getFillMessageVariables()Z", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).fillMessageVariables
    }

    /**
     * A boxed Boolean is unboxed into the flag; null or a non-Boolean throws instead.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).fillMessageVariables = value as kotlin.Boolean
    }
}
