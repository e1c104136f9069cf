/*
 * Sends a profile update to the server when the device is online and stores the company and
 * contact that come back, emitting progress and outcome on the base class's result flow. Callers
 * must assign all four lateinit dependencies and both Params properties before execute, or reading
 * them throws. Offline gives NoNetwork without a request. Otherwise Loading comes first, then
 * Success with the returned DTO, or Error if the call or either write throws.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.company.publicProfile.ProfileUpdateDTO
import io.dorbenor.shared.http.ProfileApi
import io.dorbenor.shared.utils.NetworkStatusProvider

class UpdateProfileUseCase : BaseSaveDataUseCase<UpdateProfileUseCase.Params, UpdateProfileUseCase.Result>() {

    lateinit var contactRepository: ContactRepository
    lateinit var companyRepository: CompanyRepository
    lateinit var profileApi: ProfileApi
    lateinit var networkStatusProvider: NetworkStatusProvider

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            resultSharedFlow.emit(Result.Loading)

            profileApi.updateProfile(params.companyId, params.profileUpdateDTO)
                .execute().also {
                    persistDtos(it)
                }
        } catch (exception: Exception) {
            exception.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Success is emitted only after both writes finish, so a collector that sees it can read the
     * stored company and contact.
     */
    suspend fun persistDtos(profileUpdateDTO: ProfileUpdateDTO) {
        companyRepository.addOrUpdate(profileUpdateDTO.company)
        contactRepository.addOrUpdate(profileUpdateDTO.contact)

        resultSharedFlow.emit(Result.Success(profileUpdateDTO))
    }

    sealed class Result {
        data class Success(val profileUpdateDTO: ProfileUpdateDTO) : Result()
        object Loading : Result()
        object NoNetwork : Result()
        object Error : Result()
    }

    class Params {
        lateinit var companyId: String
        lateinit var profileUpdateDTO: ProfileUpdateDTO
    }
}
