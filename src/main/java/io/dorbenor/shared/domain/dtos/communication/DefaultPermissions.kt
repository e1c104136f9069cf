/*
 * Holds preset permission sets for roles and for extra grants per context, built from entries in
 * the Documents, Messages and Space groups of Permissions.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.ADD
import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.COMMENT
import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.DOWNLOAD
import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.EDIT
import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.REMOVE_OTHER
import io.dorbenor.shared.domain.dtos.communication.Permissions.Documents.REMOVE_OWN
import io.dorbenor.shared.domain.dtos.communication.Permissions.Messages.CHAT
import io.dorbenor.shared.domain.dtos.communication.Permissions.Messages.SUBMIT_TASK_RESULT
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.CREATE_PUBLIC_LINK
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.DELETE
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.EDIT_PERMISSIONS
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.INVITE_USERS
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.LEAVE
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.REMOVE_USERS
import io.dorbenor.shared.domain.dtos.communication.Permissions.Space.UPDATE

object DefaultPermissions {

    /**
     * A viewer gets only SUBMIT_TASK_RESULT, with no document or chat rights.
     */
    val VIEWER: Set<Permission> = setOf(
        SUBMIT_TASK_RESULT,
    )

    /**
     * None of the three role sets includes LEAVE, which appears only in the additional sets below.
     */
    val EDITOR: Set<Permission> = setOf(
        ADD,
        EDIT,
        REMOVE_OWN,
        REMOVE_OTHER,
        COMMENT,
        DOWNLOAD,
        CREATE_PUBLIC_LINK,
        UPDATE,
        CHAT,
        SUBMIT_TASK_RESULT,
    )

    /**
     * Admin holds every editor entry plus EDIT_PERMISSIONS, INVITE_USERS, REMOVE_USERS and DELETE,
     * so EDITOR is a strict subset of ADMIN.
     */
    val ADMIN: Set<Permission> = setOf(
        ADD,
        EDIT,
        REMOVE_OWN,
        REMOVE_OTHER,
        COMMENT,
        DOWNLOAD,
        CREATE_PUBLIC_LINK,
        EDIT_PERMISSIONS,
        INVITE_USERS,
        REMOVE_USERS,
        UPDATE,
        DELETE,
        CHAT,
        SUBMIT_TASK_RESULT,
    )

    /**
     * The conversation extras differ from the space extras only by granting ADD instead of
     * DOWNLOAD. Because these are sets, a union with a role set collapses shared entries such as
     * COMMENT or CHAT.
     */
    val ADDITIONAL_PERMISSIONS_CONVERSATION: Set<Permission> = setOf(
        LEAVE,
        COMMENT,
        ADD,
        CHAT,
    )

    val ADDITIONAL_PERMISSIONS_SPACE: Set<Permission> = setOf(
        LEAVE,
        COMMENT,
        DOWNLOAD,
        CHAT,
    )


}
