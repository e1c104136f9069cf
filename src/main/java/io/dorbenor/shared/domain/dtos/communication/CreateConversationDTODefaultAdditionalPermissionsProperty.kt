/*
 * Bound mutable reference to the defaultAdditionalPermissions set of one CreateConversationDTO;
 * get hands back the DTO's current value and set replaces it on that same receiver.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTODefaultAdditionalPermissionsProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "defaultAdditionalPermissions", "getDefaultAdditionalPermissions()Ljava/util/Set;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).defaultAdditionalPermissions
    }

    /**
     * The Set cast admits null and checks only the outer Set type, so a set holding non-Permission
     * items passes this line; the suppress annotation silences exactly that unchecked warning.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).defaultAdditionalPermissions =
            value as Set<io.dorbenor.shared.domain.dtos.communication.Permission>?
    }
}
