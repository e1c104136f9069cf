/*
 * Reports team login state, team permissions, and member, team and company ids; only the team id
 * is nullable.
 */
package com.dorbenor.shared.clients.provider

import io.dorbenor.shared.domain.dtos.communication.Permissions

interface TeamLoginInfoProvider {
    fun isTeamUserLogin(): Boolean
    fun hasPermission(permissions: Permissions.Teams): Boolean
    fun getLoggedInMemberId(): String
    fun getTeamId(): String?
    fun getUserCompanyId(): String
}
