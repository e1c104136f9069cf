/*
 * Bound mutable reference to the roles map of one CreateConversationDTO, whose values are Role
 * entries keyed by String.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTORolesProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "roles", "getRoles()Ljava/util/Map;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).roles
    }

    /**
     * Null is accepted; a non-Map throws ClassCastException, while String keys and Role values are
     * erased and not checked here.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).roles =
            value as Map<String, io.dorbenor.shared.domain.dtos.communication.Role>?
    }
}
