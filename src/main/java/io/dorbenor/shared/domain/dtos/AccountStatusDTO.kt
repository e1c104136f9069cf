/*
 * Holds an account's payment and subscription status for serialization, with both dates encoded
 * through DateSerializer; every property defaults to null or false, so any field absent from the
 * input is simply left unset.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.Date
import io.dorbenor.shared.domain.dtos.payment.SubscriptionInformation
import io.dorbenor.shared.serialization.DateSerializer
import kotlinx.serialization.Serializable

/**
 * All properties are mutable vars, so an instance can be built empty and filled in later.
 */
@Serializable
data class AccountStatusDTO(
    @Serializable(with = DateSerializer::class)
    var payedUntil: Date? = null,
    @Serializable(with = DateSerializer::class)
    var nextLicenseRefill: Date? = null,
    var problem: AccountStatusProblem? = null,
    var currentSubscription: SubscriptionInformation? = null,
    var accountTypeId: String? = null,
    var payedBy: String? = null,
    var store: Store? = null,
    var cancelled: Boolean = false,
    var upgradeURL: String? = null
) : BaseDTO()
