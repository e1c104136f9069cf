/*
 * Serializable POST body that pairs a company with a customer identifier.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable
data class ThinkOwlCustomerRequestFromCustomerId(
    val companyId: String,
    val customerId: String,
)
