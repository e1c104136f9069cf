/*
 * Gives RestrictionReason to EnumWithFallbackSerializer with valueOf and UNKNOWN as the fallback
 * constant.
 */
package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.domain.dtos.communication.RestrictionReason

internal object RestrictionReasonSerializer : EnumWithFallbackSerializer<RestrictionReason>(
    RestrictionReason::valueOf, RestrictionReason.UNKNOWN
)
