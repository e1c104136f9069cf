/*
 * Serializable billing interval of a subscription, encoded by constant name under
 * kotlinx.serialization.
 */
package io.dorbenor.shared.domain.dtos.payment

import kotlinx.serialization.Serializable

@Serializable
enum class Frequency{
    MONTHLY,
    QUARTERLY,
    YEARLY,
}
