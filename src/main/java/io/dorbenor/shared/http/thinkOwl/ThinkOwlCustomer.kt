package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

/**
 * A ThinkOwl customer; every field may be missing.
 */
@Serializable
data class ThinkOwlCustomer(
    val firstName: String? = null,
    val lastName: String? = null,
    val street: String? = null,
    val city: String? = null,
    val zipCode: String? = null,
    val phone: String? = null,
    val email: String? = null,
)
