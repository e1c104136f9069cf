/*
 * Binds expirationInformation of one ConversationDTO receiver as a mutable property reference,
 * reading and writing through the receiver stored at construction.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOExpirationInformationReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "expirationInformation",
    "getExpirationInformation()Lio/dorbenor/shared/domain/dtos/communication/ExpirationInformation;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).expirationInformation

    /**
     * The value must be a non-null ExpirationInformation, or the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).expirationInformation = value as ExpirationInformation
    }
}
