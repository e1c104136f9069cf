/*
 * Wraps a CreateConversationDTO receiver as a readable and writable reference to its
 * allowedSecondAuthFactors list, with get and set both casting the stored receiver before touching
 * the property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOAllowedSecondAuthFactorsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "allowedSecondAuthFactors", "getAllowedSecondAuthFactors()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).allowedSecondAuthFactors
    }

    /**
     * Null is accepted as the nullable list type; a non-list throws ClassCastException, while
     * AuthenticationFactor element types are erased and not checked by this cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).allowedSecondAuthFactors =
            value as List<io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor>?
    }
}
