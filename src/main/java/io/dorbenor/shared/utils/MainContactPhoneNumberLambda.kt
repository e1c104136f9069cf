/*
 * Pairs the captured company with the contact's phone number, and yields null instead when the
 * contact is null or its number is null or empty.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO

import kotlin.Pair

class MainContactPhoneNumberLambda(private val company: CompanyApiDTO) : (ContactApiDTO?) -> Pair<CompanyApiDTO, String>? {
    override fun invoke(dto: ContactApiDTO?) =
        when {
            dto == null || dto.phoneNumber.isNullOrEmpty() -> null
            else -> company to dto.phoneNumber!!
        }
}
