/*
 * Gives MessageType to EnumWithFallbackSerializer with valueOf and UNKNOWN as the fallback
 * constant.
 */
package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.domain.dtos.communication.messages.MessageType

internal object MessageTypeSerializer : EnumWithFallbackSerializer<MessageType>(
    MessageType::valueOf, MessageType.UNKNOWN
)
