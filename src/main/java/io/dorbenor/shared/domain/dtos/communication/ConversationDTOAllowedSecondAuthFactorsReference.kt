package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound to allowedSecondAuthFactors; the List<AuthenticationFactor> cast is unchecked, so only the list type
 * is verified.
 */
private class ConversationDTOAllowedSecondAuthFactorsReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "allowedSecondAuthFactors",
    "getAllowedSecondAuthFactors()Ljava/util/List;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).allowedSecondAuthFactors

    override fun set(value: Any?) {
        (receiver as ConversationDTO).allowedSecondAuthFactors = value as List<AuthenticationFactor>
    }
}
