/*
 * Serializable payload holding an invitation token and an optional password.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class RejectInvitationDTO(var token: String, var password: String? = null) {
    override fun toString() = ObjectStringBuilder(RejectInvitationDTO::class.simpleName!!)
        .add(::token)
        .add("password", !password.isNullOrEmpty())
        .toString()
}
