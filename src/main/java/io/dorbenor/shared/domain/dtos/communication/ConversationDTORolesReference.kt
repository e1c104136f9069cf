/*
 * Binds roles, a map from String to Role, of one ConversationDTO receiver as a mutable property
 * reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTORolesReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "roles",
    "getRoles()Ljava/util/Map;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).roles

    /**
     * The cast checks only the Map type at runtime.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).roles = value as MutableMap<String, Role>
    }
}
