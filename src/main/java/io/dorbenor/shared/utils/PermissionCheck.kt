/*
 * Checks whether a permission set contains the wanted permission, with one extra rule for team
 * members who want to add documents.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions

internal class PermissionCheck(
    private val wanted: Permission,
    private val helper: ExtendedConversationHelper
) : (Set<Permission>) -> Boolean {
    override fun invoke(it: Set<Permission>): Boolean {
        var hasPermission = wanted in it
        // Team members additionally need the team upload permission to add documents
        if (hasPermission && wanted == Permissions.Documents.ADD && helper.userHelper.isTeamMember) {
            // Overrides the earlier true result: a null user permission set counts as missing, so
            // the check fails unless UPLOAD_DOCUMENTS is present.
            hasPermission = helper.userHelper.user.permissions?.contains(Permissions.Teams.UPLOAD_DOCUMENTS) == true
        }
        return hasPermission
    }
}
