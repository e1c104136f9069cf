/*
 * Builds SettingsViewModel for ViewModelProvider. The sync summary use case comes in by injection,
 * and the other four dependencies are read from DIContainer each time create runs.
 */
package com.dorbenor.android.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import javax.inject.Inject

class SettingsViewModelFactory @Inject constructor(private val fetchSyncSummaryUseCase: FetchSyncSummaryUseCase): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so the unchecked cast to T holds only when
        // SettingsViewModel is the class requested.
        return SettingsViewModel(
            DIContainer.fetchAllDorbenorBoxUseCase,
            fetchSyncSummaryUseCase,
            DIContainer.userCompanyProvider,
            DIContainer.fetchAccountStatusUseCase,
            DIContainer.shortTokenUseCase
        ) as T
    }
}
