/*
 * Bound mutable reference to companyId of one CreateConversationDTO, registered with the getter
 * descriptor getCompanyId()Ljava/lang/String; so the reference reports that property's name and
 * signature.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOCompanyIdProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "companyId", "getCompanyId()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).companyId
    }

    /**
     * The cast is to non-null String, so passing null fails here and the field keeps its old
     * value.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).companyId =
            value as kotlin.String
    }
}
