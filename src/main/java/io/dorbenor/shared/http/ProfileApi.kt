/*
 * Sends one company's profile update as a PUT body and reads the response back as the same DTO
 * type.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.company.publicProfile.ProfileUpdateDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.HttpMethod

class ProfileApi (
    private val httpHelper: BaseKtorHttpHelper
) {
    val baseUrl = "profile"
    fun updateProfile(companyId: String, dto: ProfileUpdateDTO): Operation<ProfileUpdateDTO> {
        return httpHelper.performCall(
            "$baseUrl/$companyId",
            ProfileUpdateDTO::class,
            method = HttpMethod.Put,
            requestBody = dto)
    }

}
