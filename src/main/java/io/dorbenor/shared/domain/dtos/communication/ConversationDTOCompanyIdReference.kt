/*
 * Binds companyId of one ConversationDTO receiver as a mutable property reference over a String
 * property.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOCompanyIdReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "companyId",
    "getCompanyId()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).companyId

    /**
     * Null fails the non-nullable String cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).companyId = value as String
    }
}
