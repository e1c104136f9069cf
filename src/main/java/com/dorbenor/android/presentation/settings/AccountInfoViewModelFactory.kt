package com.dorbenor.android.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase
import javax.inject.Inject

class AccountInfoViewModelFactory @Inject constructor(private val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountInfoViewModel(resetDorbenorEmailUseCase) as T
    }
}
