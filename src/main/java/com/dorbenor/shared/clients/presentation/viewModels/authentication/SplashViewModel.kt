/*
 * Turns results of the branding-company use case into states on a shared flow.
 * fetchBrandingCompany launches, once per view model, a coroutine that collects the use case's
 * results, then runs the use case, and onFetchCompanyResult maps each result to an emitted state.
 */
package com.dorbenor.shared.clients.presentation.viewModels.authentication

import com.dorbenor.shared.clients.domain.companies.FetchBrandingCompanyUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class SplashViewModel(
    private val fetchBrandingCompanyUseCase: FetchBrandingCompanyUseCase
) : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until current subscribers take the value, and a
     * state emitted while nobody collects companyState is lost.
     */
    private val mutableCompanyState = MutableSharedFlow<FetchBrandCompanyState>()
    val companyState: SharedFlow<FetchBrandCompanyState>
        get() = mutableCompanyState

    /**
     * Set before the first launch so later calls reuse one collector rather than adding another
     * that would emit each result twice.
     */
    private var isCollectingResults = false

    suspend fun fetchBrandingCompany() {
        // Collect results in the background, then trigger the fetch
        if (!isCollectingResults) {
            isCollectingResults = true
            launch {
                fetchBrandingCompanyUseCase.result.collect {
                    onFetchCompanyResult(it)
                }
            }
        }
        // Runs on every call, while collection starts only once.
        fetchBrandingCompanyUseCase.execute(FetchBrandingCompanyUseCase.Params())
    }

    sealed class FetchBrandCompanyState {
        data object NoBranding : FetchBrandCompanyState()
        data class LocalBranding(val brandingCompany: ConfiguredCompanyDTO) : FetchBrandCompanyState()
        data class ExternalBranding(val brandingCompany: ConfiguredCompanyDTO) : FetchBrandCompanyState()
    }

    suspend fun onFetchCompanyResult(result: FetchBrandingCompanyUseCase.Result) {
        when (result) {
            is FetchBrandingCompanyUseCase.Result.LoadedLocal -> {
                mutableCompanyState.emit(FetchBrandCompanyState.LocalBranding(result.company))
            }

            is FetchBrandingCompanyUseCase.Result.LoadedExternal -> {
                mutableCompanyState.emit(FetchBrandCompanyState.ExternalBranding(result.company))
            }

            is FetchBrandingCompanyUseCase.Result.Error -> {
                // A failed fetch reaches observers the same way as a company without branding.
                mutableCompanyState.emit(FetchBrandCompanyState.NoBranding)
            }

            else -> {} // Other results are ignored
        }
    }
}
