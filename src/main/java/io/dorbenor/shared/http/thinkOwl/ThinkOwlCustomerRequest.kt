package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

/**
 * Body for the customer lookup by case; the case id travels in the path.
 */
@Serializable
data class ThinkOwlCustomerRequest(
    val companyId: String,
)
