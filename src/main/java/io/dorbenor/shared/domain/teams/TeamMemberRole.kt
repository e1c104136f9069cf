package io.dorbenor.shared.domain.teams

import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions
import kotlinx.serialization.Serializable

/**
 * A user's role in a team; it grants [defaultPermissions] on top of the user's own permissions.
 * Serialized by constant name.
 */
@Serializable
enum class TeamMemberRole(val defaultPermissions: Set<Permission>) {
    USER(emptySet()),
    MEMBER(
        setOf(
            Permissions.Teams.UPLOAD_DOCUMENTS,
            Permissions.Teams.EXPORT_TO_TAXSERVICE,
            Permissions.Teams.NON_VIEWER_CONVERSATION_ROLE,
        )
    ),
    VIEWER(emptySet()),
}
