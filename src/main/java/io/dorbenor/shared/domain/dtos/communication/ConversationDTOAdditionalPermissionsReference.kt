/*
 * Wraps additionalPermissions of one ConversationDTO receiver as a mutable property reference,
 * casting the stored receiver on each get and set.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOAdditionalPermissionsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "additionalPermissions",
    "getAdditionalPermissions()Ljava/util/Map;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).additionalPermissions

    /**
     * Generic arguments are erased, so the cast checks only that the value is a Map.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).additionalPermissions =
            value as MutableMap<String, MutableSet<Permission>>
    }
}
