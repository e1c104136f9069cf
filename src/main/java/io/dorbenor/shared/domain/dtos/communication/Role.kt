package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

/**
 * A participant's role in a conversation; it grants [defaultPermissions]. DEFAULT grants none of its
 * own: such participants get the conversation's additional permissions only.
 */
@Serializable
enum class Role(val defaultPermissions: Set<Permission>) {
    ADMIN(DefaultPermissions.ADMIN),
    EDITOR(DefaultPermissions.EDITOR),
    VIEWER(DefaultPermissions.VIEWER),
    DEFAULT(emptySet());

    /**
     * The roles a participant with this role may give others: its own and the lower ones. DEFAULT
     * has no permissions of its own, so it may give none.
     */
    val assignableRoles: List<Role>
        get() = when (this) {
            ADMIN -> listOf(ADMIN, EDITOR, VIEWER)
            EDITOR -> listOf(EDITOR, VIEWER)
            VIEWER -> listOf(VIEWER)
            DEFAULT -> emptyList()
        }
}
