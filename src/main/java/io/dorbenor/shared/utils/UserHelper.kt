/*
 * Exposes the logged-in user and the optional acting user from LoggedInUserProvider, reading the
 * provider again on every property access. user and addresses throw a NullPointerException when
 * absent, and a present acting user is what marks the caller as a team member.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.enums.UserActingType

class UserHelper(
    private val loggedInUserProvider: LoggedInUserProvider
) {
    val user get() = loggedInUserProvider.user!!
    val userCompanyId get() = user.userCompanyId
    val addresses get() = user.addresses!!
    val actingUser get() = loggedInUserProvider.actingUser
    val actingUserOrNormal get() = actingUser ?: user
    val actingUserCompanyId get() = actingUser?.userCompanyId

    val isTeamMember get() = actingUser != null
    val teamId get() = user.userCompanyId
    fun isBusinessUser() = user.actingUserType?.let { it != UserActingType.USER }?: false

    /**
     * Union of the user's own permissions and the role defaults, empty unless an acting user
     * exists.
     */
    val teamMemberPermissions: Set<Permission>
        get() = when (isTeamMember) {
            false -> emptySet()
            true -> {
                (user.permissions ?: emptySet()) +
                        (user.role?.defaultPermissions ?: emptySet())
            }
        }
}
