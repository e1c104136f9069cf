/*
 * Lets callers holding only a property reference read and set dataAccessAllowedWithoutActivation
 * on the CreateConversationDTO given as receiver; both accessors cast that receiver first, so a
 * receiver of another type throws ClassCastException on first use.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTODataAccessAllowedWithoutActivationProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "dataAccessAllowedWithoutActivation", "getDataAccessAllowedWithoutActivation()Z", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).dataAccessAllowedWithoutActivation
    }

    /**
     * Null is rejected by the non-null Boolean cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).dataAccessAllowedWithoutActivation = value as kotlin.Boolean
    }
}
