package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

/**
 * All permissions assigned to a role in a [io.dorbenor.shared.domain.dtos.communication.space.SpaceDTO].
 *
 */
object Permissions {

    /**
     * Permission related to a [io.dorbenor.shared.domain.dtos.communication.space.SpaceDTO].
     *
     */
    @Serializable
    enum class Space : Permission {
        /**
         * Short names must stay unique across all four enums. BY_NAME is keyed by name, and
         * associateBy keeps only the last entry for a repeated key.
         */
        DELETE, LEAVE, UPDATE, CREATE_PUBLIC_LINK, INVITE_USERS, REMOVE_USERS, EDIT_PERMISSIONS, NO_PERMISSION_REQUIRED;

        /**
         * Gives, for example, "Space.DELETE". Renaming the enum or a constant changes the strings
         * that getByName and hasPermission match.
         */
        override val fullName get() = this@Space::class.simpleName + "." + name
    }

    /**
     * Permission related to a [io.dorbenor.shared.domain.dtos.communication.message.MessageDTO].
     *
     */
    @Serializable
    enum class Messages : Permission {
        UPDATE_TASK_STATE, SUBMIT_TASK_RESULT, AWARD_BONUS_POINTS, CHAT;

        override val fullName get() = this@Messages::class.simpleName + "." + name
    }

    /**
     * Permission related to a [io.dorbenor.shared.domain.dtos.foldersystem.document.DocumentDTO].
     *
     */
    @Serializable
    enum class Documents : Permission {
        ADD, EDIT, REMOVE_OWN, REMOVE_OTHER, COMMENT, COPY_TO_OWN_ACCOUNT, SEND_TO_OTHER, DOWNLOAD;

        override val fullName get() = this@Documents::class.simpleName + "." + name
    }

    /**
     * Permission related to a [io.dorbenor.shared.domain.dtos.communication.space.TeamDTO].
     *
     */
    @Serializable
    enum class Teams: Permission {
        DELETE_TEAM,
        INVITE_USER,
        DELETE_USER,
        EDIT_USER,
        MANAGE_TEAM_PROFILE,
        MANAGE_AUTOMATIONS,
        MANAGE_ALL_DOCUMENTS,
        DELETE_DOCUMENTS,
        MANAGE_ALL_CONVERSATIONS,
        MANAGE_INBOX_DOCUMENTS,
        UPLOAD_DOCUMENTS,
        EXPORT_TO_TAXSERVICE,
        NON_VIEWER_CONVERSATION_ROLE,
        EDIT_BILLING_INFORMATION;

        override val fullName get() = this@Teams::class.simpleName + "." + name
    }

    /**
     * All permissions of this instance.
     */
    val ALL: Set<Permission> = (Space.values().toSet() + Messages.values().toSet() + Documents.values().toSet() + Teams.values().toSet())

    /**
     * A map from a [name] to the related [Permission].
     */
    private val BY_NAME = ALL.associateBy { it.name }

    /**
     * A map from a [fullName] to the related [Permission].
     */
    private val BY_FULL_NAME = ALL.associateBy { it.fullName }

    /**
     * Returns the [Permission] with the given [name] or `null` if it does not exist.
     */
    fun getByName(name: String) = BY_FULL_NAME[name] ?: BY_NAME[name]

    /**
     * Returns all [Permission]s related to the given [permissionNames].
     * Non-existing names are ignored.
     */
    fun getPermissionsByName(permissionNames: Collection<String>): Set<Permission> =
        permissionNames.mapNotNull { getByName(it) }.toSet()

    /**
     * Returns the names of all [Permission]s related to the given [permissions].
     */
    fun getPermissionNames(permissions: Collection<Permission>) =
        permissions.map { it.fullName }.toSet()

    /**
     * Returns a string containing the scope information of a permission.
     */
    fun toScopePart(permission: Permission) =
        "$SCOPE_PERMISSION_PREFIX${permission.fullName}"

    /**
     * Returns whether the given [permission] is contained in the given [scope].
     */
    fun hasPermission(scope: String, permission: Permission): Boolean {
        // Only the first prefix occurrence counts.
        val offset = scope.indexOf(SCOPE_PERMISSION_PREFIX)
        return if (offset != -1) {
            // Everything from the prefix to the end of the scope must equal the permission part.
            // So "x permission:Space.DELETE" grants Space.DELETE, but "permission:Space.DELETE y"
            // does not.
            val permissionPart = scope.substring(offset)
            permissionPart == toScopePart(permission)
        } else {
            false
        }
    }

    /**
     * Shared by toScopePart and hasPermission. Scopes built with a different prefix never match.
     */
    private const val SCOPE_PERMISSION_PREFIX = "permission:"
}
