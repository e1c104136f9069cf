/*
 * Serializable user record; none of its four fields has a default.
 */
package io.dorbenor.shared.domain.dtos.user

import kotlinx.serialization.Serializable

@Serializable
data class PublicApiUser(
    val participantId: String,
    val username: String,
    val type: UserType,
    val participantName: String
)
