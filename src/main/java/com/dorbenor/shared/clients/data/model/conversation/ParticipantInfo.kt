/*
 * Value holder for a participant with an optional email and team company, with equality, hashing
 * and text form over all three fields.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

class ParticipantInfo(val participant: Participant,
                      val email: String?,
                      val teamCompany: Company?) {

	override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantInfo) return false

        if (participant != other.participant) return false
        if (email != other.email) return false
        if (teamCompany != other.teamCompany) return false

        return true
    }

    /**
     * A null email or company adds 0, so for hashes p and e and no company the result is (31*p +
     * e)*31, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = participant.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (teamCompany?.hashCode() ?: 0)
        return result
    }

	override fun toString(): String {
		return "ParticipantInfo(participant=$participant, email=$email, teamCompany=$teamCompany)"
	}
}
