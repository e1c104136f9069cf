package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

/**
 * acceptToS defaults to false, so input without that field still deserializes; toString leaves it
 * out.
 */
@Serializable
class AcceptInvitationDTO(
    val token: String,
    val password: String?,
    val acceptToS: Boolean = false
) {
    // Only whether a password is set is shown, never the password itself
    override fun toString(): String = ObjectStringBuilder(this::class.simpleName!!)
        .add(this::token)
        .add("password", password?.isNotEmpty())
        .toString()
}
