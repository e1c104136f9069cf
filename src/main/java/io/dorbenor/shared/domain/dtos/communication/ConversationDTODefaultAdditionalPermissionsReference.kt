/*
 * Binds defaultAdditionalPermissions, a set of Permission values, of one ConversationDTO receiver
 * as a mutable property reference.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTODefaultAdditionalPermissionsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "defaultAdditionalPermissions",
    "getDefaultAdditionalPermissions()Ljava/util/Set;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).defaultAdditionalPermissions

    /**
     * Erasure means the cast checks only the Set type, not the types of its elements.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).defaultAdditionalPermissions = value as MutableSet<Permission>
    }
}
