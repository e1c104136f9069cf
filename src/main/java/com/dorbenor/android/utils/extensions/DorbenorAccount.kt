/*
 * Derives flags, the display email and permission checks for a DorbenorAccount, using the acting
 * user's values first where they are set.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.core.data.model.account.DorbenorAccount
import com.dorbenor.android.core.data.model.enums.ActivationRequired
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.enums.UserActingType

val DorbenorAccount.isTeamMember: Boolean
    get() = !actingUserParticipantId.isNullOrEmpty() && actingUserType == UserActingType.COMPANY

val DorbenorAccount.isUserActivationRequired: Boolean
    get() = actingUser?.activationRequired ?: (activationRequired == ActivationRequired.REQUIRED)

val DorbenorAccount.isBusinessAccount: Boolean
    get() = actingUserType != UserActingType.USER

@get:JvmName("getDorbenorEmail")
val DorbenorAccount.dorbenorEmailAddress: String
    get() = actingUser?.dorbenorEmail ?: dorbenorEmail ?: ""

/**
 * Accounts that are not team members pass every check. A team member passes only when permissions
 * is non-null and contains the permission.
 */
fun DorbenorAccount.hasPermission(permission: Permission): Boolean =
    !isTeamMember || permissions?.contains(permission) == true
