/*
 * Serializable set of three membership states: invited, active or inactive.
 */
package io.dorbenor.shared.domain.teams

import kotlinx.serialization.Serializable

@Serializable
enum class TeamMembershipStatus {
    INVITED,
    ACTIVE,
    INACTIVE
}
