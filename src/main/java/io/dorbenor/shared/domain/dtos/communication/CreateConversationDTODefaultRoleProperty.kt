/*
 * Bound reference giving read and write access to defaultRole of a single CreateConversationDTO,
 * described to Kotlin reflection by the name defaultRole and the JVM getter descriptor returning
 * Role.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTODefaultRoleProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "defaultRole", "getDefaultRole()Lio/dorbenor/shared/domain/dtos/communication/Role;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).defaultRole
    }

    /**
     * The target type Role is non-null, so null fails this cast before the assignment runs.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).defaultRole =
            value as io.dorbenor.shared.domain.dtos.communication.Role
    }
}
