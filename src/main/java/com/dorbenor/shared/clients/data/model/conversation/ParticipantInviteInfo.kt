/*
 * Participant record with an assignable Role, where email and teamCompany default to null and
 * equality and hashing compare all four fields.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

class ParticipantInviteInfo(val participant: Participant,
                            var role: Role,
                            val email: String? = null,
                            val teamCompany: Company? = null) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ParticipantInviteInfo) return false

		if (participant != other.participant) return false
		if (role != other.role) return false
		if (email != other.email) return false
		if (teamCompany != other.teamCompany) return false

		return true
	}

	/**
	 * Role is a var and feeds this hash, so reassigning it changes both the hash and which
	 * instances compare equal.
	 */
	override fun hashCode(): Int {
		var result = participant.hashCode()
		result = 31 * result + role.hashCode()
		// An absent email or company contributes 0 to the hash.
		result = 31 * result + (email?.hashCode() ?: 0)
		result = 31 * result + (teamCompany?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "ParticipantInviteInfo(participant=$participant, role=$role, email=$email, teamCompany=$teamCompany)"
	}
}
