/*
 * Combines a contact and a company into one Pair, contact first; its two-argument shape lets it
 * merge two separate results.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO

object PairContactWithCompany : (ContactApiDTO, CompanyApiDTO) -> Pair<ContactApiDTO, CompanyApiDTO> {
    override fun invoke(contact: ContactApiDTO, company: CompanyApiDTO): Pair<ContactApiDTO, CompanyApiDTO> =
        Pair(contact, company)
}
