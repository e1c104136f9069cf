/*
 * Serializable payload that carries a single contact id and nothing else.
 */
package io.dorbenor.shared.domain.dtos.company.publicProfile

import kotlinx.serialization.Serializable

@Serializable
data class ProfileMainContactUpdateDTO(val contactId: String)
