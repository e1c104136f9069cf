/*
 * Answers team-login questions from the account held by DorbenorAccountHelper, reading it afresh
 * on every call. With no account, the id getters fall back to an empty string, getTeamId returns
 * null and both boolean checks return false. For a team member, the member id is the acting
 * participant id and the team id is the account's userCompanyId. For a non-team account, the
 * member id is userCompanyId and there is no team id.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.extensions.hasPermission
import com.dorbenor.android.utils.extensions.isTeamMember
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import io.dorbenor.shared.domain.dtos.communication.Permissions

object TeamInfoProvider: TeamLoginInfoProvider {
	override fun getLoggedInMemberId(): String = DorbenorAccountHelper.account?.run {
		if (isTeamMember) actingUserParticipantId!! // this is always to be non null as condition will make sure it exists
		else userCompanyId
	} ?: ""

	override fun getTeamId(): String? = DorbenorAccountHelper.account?.run {
		if (isTeamMember) userCompanyId
		else null
	}

	override fun isTeamUserLogin(): Boolean = DorbenorAccountHelper.account?.isTeamMember == true

	/**
	 * The acting user's company id is preferred. It falls back to the account's own userCompanyId,
	 * and then to an empty string.
	 */
	override fun getUserCompanyId(): String {
		val account = DorbenorAccountHelper.account
		return account?.actingUser?.userCompanyId ?: account?.userCompanyId
		?: ""
	}

	override fun hasPermission(permission: Permissions.Teams): Boolean =
		DorbenorAccountHelper.account?.hasPermission(permission) == true
}
