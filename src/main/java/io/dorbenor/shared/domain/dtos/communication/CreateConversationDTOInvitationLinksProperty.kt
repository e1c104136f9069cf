/*
 * Exposes the invitationLinks list of a single CreateConversationDTO through a bound mutable
 * property reference that both reads and replaces the list.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOInvitationLinksProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "invitationLinks", "getInvitationLinks()Ljava/util/List;", 0
) {
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationLinks
    }

    /**
     * Null is allowed; a non-List throws ClassCastException, while CreateInvitationLink element
     * types are erased and go unchecked.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).invitationLinks =
            value as List<io.dorbenor.shared.domain.dtos.communication.CreateInvitationLink>?
    }
}
