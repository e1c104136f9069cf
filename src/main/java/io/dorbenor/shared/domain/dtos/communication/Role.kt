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
    DEFAULT(emptySet()),
}
