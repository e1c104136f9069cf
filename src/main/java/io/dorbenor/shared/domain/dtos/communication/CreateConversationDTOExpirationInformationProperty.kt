/*
 * Exposes expirationInformation of one CreateConversationDTO as a bound mutable property
 * reference; reads return the CreateExpirationInformationDTO the receiver currently holds and
 * writes replace it outright.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("UNCHECKED_CAST")
internal class CreateConversationDTOExpirationInformationProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CreateConversationDTO::class.java, "expirationInformation", "getExpirationInformation()Lio/dorbenor/shared/domain/dtos/communication/CreateExpirationInformationDTO;", 0
) {
    /**
     * The receiver is cast on every call, not once at construction, so a wrong receiver is only
     * noticed when get or set runs.
     */
    override fun get(): Any? {
        return (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).expirationInformation
    }

    /**
     * Null or any class other than CreateExpirationInformationDTO is rejected by this non-null
     * cast.
     */
    override fun set(value: Any?) = run {
        (receiver as io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO).expirationInformation =
            value as io.dorbenor.shared.domain.dtos.communication.CreateExpirationInformationDTO
    }
}
