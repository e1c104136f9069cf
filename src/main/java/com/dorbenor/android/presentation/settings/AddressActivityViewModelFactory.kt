package com.dorbenor.android.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.android.domain.settings.UpdateProfileUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import javax.inject.Inject

class AddressActivityViewModelFactory @Inject constructor(private val updateProfileUseCase: UpdateProfileUseCase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddressActivityViewModel(DIContainer.fetchUserCompanyUseCase, updateProfileUseCase) as T
    }
}
