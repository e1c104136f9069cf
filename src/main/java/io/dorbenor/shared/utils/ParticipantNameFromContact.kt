/*
 * Picks a participant name from a loaded contact, falling back to the company name when the
 * contact or its full name is null.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO

class ParticipantNameFromContact(private val company: CompanyApiDTO) : (ContactApiDTO?) -> String? {
	override fun invoke(dto: ContactApiDTO?): String? =
		dto?.fullName ?: company.companyName
}
