/*
 * Binds restrictionReason of one ConversationDTO receiver as a mutable property reference, reading
 * and writing a RestrictionReason value.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTORestrictionReasonReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "restrictionReason",
    "getRestrictionReason()Lio/dorbenor/shared/domain/dtos/communication/RestrictionReason;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).restrictionReason

    /**
     * Null cannot pass the non-nullable cast, so set needs an actual RestrictionReason.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).restrictionReason = value as RestrictionReason
    }
}
