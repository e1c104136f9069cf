/*
 * Serializable authentication result with token and user; groups defaults to empty, actingUser and
 * redirectPath to null.
 */
package io.dorbenor.shared.domain.dtos.user

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val token: String,
    val userId: String,
    val username: String,
    val user: PublicApiUser,
    val groups: Set<String> = emptySet(),
    val actingUser: PublicApiUser? = null,
    val redirectPath: String? = null,
)
