/*
 * Exposes the additionalPermissions property of a CreateConversationDTO as a bound, mutable Kotlin
 * property reference, so code holding only the reference can read and replace that map on one
 * fixed receiver object.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOAdditionalPermissionsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "additionalPermissions", "getAdditionalPermissions()Ljava/util/Map;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).additionalPermissions
    }

    /**
     * The cast checks only that value is a Map or null; the String keys and Permission sets are
     * erased, so wrong element types are not checked here.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).additionalPermissions =
            value as Map<String, Set<io.dorbenor.shared.domain.dtos.communication.Permission>>?
    }
}
