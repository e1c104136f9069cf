/*
 * Sends a company profile update to the server and writes the returned company and contact into
 * the local repositories, reporting each stage through the inherited liveData. execute checks
 * connectivity, emits Loading, then starts the request with success and failure callbacks. Both
 * callbacks post their work to a Handler, so persistence and result updates run on that handler's
 * thread. A throw while starting the request becomes Error, and a failed request becomes Failure.
 */
package com.dorbenor.android.domain.settings

import android.os.Handler
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.company.publicProfile.ProfileUpdateDTO
import io.dorbenor.shared.http.ProfileApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import javax.inject.Inject

class UpdateProfileUseCase
@Inject
constructor(val networkStatusProvider: NetworkStatusProvider, val contactRepository: ContactRepository, val companyRepository: CompanyRepository, val apiCallHelper: ProfileApi) : BaseSaveDataUseCase<UpdateProfileUseCase.Params, UpdateProfileUseCase.Result>() {
    // The no-argument Handler binds to the current thread's Looper, so this use case must be
    // constructed on a thread that has one.
    val handler = Handler()

    fun execute(params: Params) {
        // When offline, execute emits NoNetwork without emitting Loading or calling the API.
        if(!networkStatusProvider.isOnline()) {
            liveData.value = Result.NoNetwork
            return
        }
        try {
            liveData.value = Result.Loading
            apiCallHelper.updateProfile(params.companyId, params.profileUpdateDTO).execute({
                handler.post {
                    // The rows are persisted before Success is emitted, so observers reacting to
                    // Success can already read the updated company and contact.
                    persistDtos(it.company, it.contact)
                    liveData.value = Result.Success(it)
                }
            }, {
                handler.post {
                    liveData.value = Result.Failure
                }
                it.log()
            })
        } catch(e: Exception) {
            e.log()
            liveData.value = Result.Error
        }
    }

    // This runs inside the posted block, so an exception from either repository is not caught by
    // execute's try block. The company is written before the contact.
    fun persistDtos(companyApiDto: CompanyApiDTO, contactApiDTO: ContactApiDTO) {
        companyRepository.addOrUpdate(companyApiDto)
        contactRepository.addOrUpdate(contactApiDTO)
    }

    class Params(val companyId: String, val profileUpdateDTO: ProfileUpdateDTO)
    sealed class Result {
        object Loading : Result()
        data class Success(val profileUpdateDTO: ProfileUpdateDTO) : Result()
        object Failure : Result()
        object Error : Result()
        object NoNetwork : Result()
    }
}
