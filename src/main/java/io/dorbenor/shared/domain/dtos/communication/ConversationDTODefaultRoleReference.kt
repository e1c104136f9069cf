/*
 * Binds defaultRole of one ConversationDTO receiver as a mutable property reference; get returns
 * the current Role as Any?.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTODefaultRoleReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "defaultRole",
    "getDefaultRole()Lio/dorbenor/shared/domain/dtos/communication/Role;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).defaultRole

    /**
     * Anything other than a non-null Role fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).defaultRole = value as Role
    }
}
