/*
 * Presents a voucher-type document filter: on creation it subscribes to the tax-account fetch use
 * case, starts a fetch with null parameters and pushes any current filter to the UI. Fetch results
 * become either a list of tax account DTOs or a not-found error on fetchAccountsState, and
 * onSubmit emits the chosen filter on screenState. All work runs in coroutines launched on the
 * base presenter's scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class VoucherTypeFilterPresenter(
    private val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase
) : BaseFilterPresenter() {

    sealed class ViewState{

        data class ShowFilter(val filter: DocumentFilter.VoucherType): ViewState()

        data class UpdateFilterUi(val filter: DocumentFilter.VoucherType): ViewState()
    }

    sealed class TaxAccountsState {
        data class ShowLoaded(val accounts: List<TaxesAccountDTO>) : TaxAccountsState()
        object ShowServiceNotFoundError : TaxAccountsState()
    }

    /**
     * Neither flow replays, so values emitted before a collector subscribes are lost.
     */
    val screenState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow<ViewState>() }
    val fetchAccountsState: MutableSharedFlow<TaxAccountsState> by lazy {
        MutableSharedFlow()
    }

    var filter: DocumentFilter.VoucherType? = null

    // Listens for fetch results, starts the fetch and shows the current filter
    init {
        scope.launch {
            fetchTaxAccountsUseCase.result.collect { onFetchAccountsStateChange(it) }
        }
        scope.launch {
            fetchTaxAccountsUseCase.execute(FetchTaxAccountsUseCase.Params(null))
        }
        scope.launch {
            filter?.let { screenState.emit(ViewState.UpdateFilterUi(it)) }
        }
    }

    suspend fun onFetchAccountsStateChange(state: FetchTaxAccountsUseCase.Result) {
        // Emitting in a separate coroutine keeps the result collector from waiting on subscribers
        // of fetchAccountsState.
        scope.launch {
            // Any result other than Loaded is reported as ShowServiceNotFoundError.
            if (state is FetchTaxAccountsUseCase.Result.Loaded) {
                // Every account's DTO must be a TaxesAccountDTO, or the cast throws.
                val taxesAccountsDTO = state.taxAccounts.map { it.toDTO() as TaxesAccountDTO }
                fetchAccountsState.emit(TaxAccountsState.ShowLoaded(taxesAccountsDTO))
            } else fetchAccountsState.emit(TaxAccountsState.ShowServiceNotFoundError)
        }
    }

    fun onSubmit() {
        scope.launch {
            // Nothing is emitted while filter is null.
            filter?.let { screenState.emit(ViewState.ShowFilter(it)) }
        }
    }
}
