/*
 * Serializable payload pairing a company DTO with a contact DTO; both are required, so one request
 * carries them together.
 */
package io.dorbenor.shared.domain.dtos.company.publicProfile

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateDTO(val company: CompanyApiDTO, val contact: ContactApiDTO)
