/*
 * Serializable subscription entry with an amount and frequency; when omitted, name takes the
 * accountTypeId value, cancelled defaults to false, and quantity to 1.
 */
package io.dorbenor.shared.domain.dtos.payment

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionInformation (
    val accountTypeId: String,
    val name: String = accountTypeId,
    val amount: Int,
    val frequency: Frequency,
    val cancelled: Boolean = false,
    val quantity : Int = 1
)
