/*
 * Backs the address settings screen by reading the current account from DorbenorAccountHelper,
 * fetching the user's company and submitting profile updates. Updates go through
 * UpdateProfileUseCase, whose LiveData becomes a source of mutableUpdateProfileLiveData at
 * construction, and onProfileUpdated maps each use-case result to the matching UpdateProfileState.
 * getUserCompany must run before getUserContact, which only reads the company cached by the last
 * fetch.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.dorbenor.android.core.data.model.account.DorbenorAccount
import com.dorbenor.android.domain.settings.UpdateProfileUseCase
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase

import io.dorbenor.shared.domain.dtos.company.publicProfile.ProfileUpdateDTO

class AddressActivityViewModel(
    private val fetchUserCompanyUseCase: FetchUserCompanyUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase
) : ViewModel() {

    /**
     * There is one state for each UpdateProfileUseCase.Result case, and only ShowSuccess carries
     * data, which is the updated DTO.
     */
    sealed class UpdateProfileState {
        data class ShowSuccess(val profileUpdateDTO: ProfileUpdateDTO) : UpdateProfileState()
        object ShowError : UpdateProfileState()
        object ShowFailure : UpdateProfileState()
        object ShowLoading : UpdateProfileState()
        object ShowNoNetwork : UpdateProfileState()
    }

    private val mutableUpdateProfileLiveData: MediatorLiveData<UpdateProfileState> by lazy { MediatorLiveData<UpdateProfileState>() }
    val updateProfileLiveData : LiveData<UpdateProfileState>
        get() = mutableUpdateProfileLiveData

    /**
     * Throws NullPointerException if DorbenorAccountHelper has no account, and it is read again on
     * every access.
     */
    val dorbenorAccount: DorbenorAccount
        get() = DorbenorAccountHelper.account!!

    init {
        // The use case's results reach observers only while updateProfileLiveData has an active
        // observer.
        mutableUpdateProfileLiveData.addSource(updateProfileUseCase.getLiveData(), ::onProfileUpdated)
    }

    private var userCompany: Company? = null

    // Fetches the user's company and caches it for getUserContact()
    fun getUserCompany(): Company? {
        // fetch() returns its value directly, so the caller waits for it, and a null result also
        // replaces any earlier cached company.
        val company = fetchUserCompanyUseCase.fetch()
        userCompany = company
        return company
    }

    /**
     * Returns null when getUserCompany has not been called yet or its last fetch returned null.
     */
    fun getUserContact(): Contact? {
        return userCompany?.mainContact
    }

    /**
     * Nothing is returned. Progress and outcome, including Loading, are delivered through
     * onProfileUpdated into updateProfileLiveData.
     */
    fun updateProfile(userId: String, profileUpdateDTO: ProfileUpdateDTO) {
        updateProfileUseCase.execute(UpdateProfileUseCase.Params(userId, profileUpdateDTO))
    }

    private fun onProfileUpdated(result: UpdateProfileUseCase.Result) {
        // Uses setValue, which needs the main thread, where MediatorLiveData delivers source
        // changes. For example, a Loading result followed by Success shows ShowLoading, then
        // ShowSuccess with the returned DTO.
        when (result) {
            is UpdateProfileUseCase.Result.Success -> {
                mutableUpdateProfileLiveData.value = UpdateProfileState.ShowSuccess(result.profileUpdateDTO)
            }
            UpdateProfileUseCase.Result.Failure -> {
                mutableUpdateProfileLiveData.value = UpdateProfileState.ShowFailure
            }
            UpdateProfileUseCase.Result.Error -> {
                mutableUpdateProfileLiveData.value = UpdateProfileState.ShowError
            }
            UpdateProfileUseCase.Result.Loading -> {
                mutableUpdateProfileLiveData.value = UpdateProfileState.ShowLoading
            }
            UpdateProfileUseCase.Result.NoNetwork -> {
                mutableUpdateProfileLiveData.value = UpdateProfileState.ShowNoNetwork
            }
        }
    }
}
