/*
 * Turns the company list view model's fetch states into two streams a view collects: one for the
 * main screen content and one for the sort controls. The init block starts collecting the view
 * model's states as soon as the presenter exists. Every state then passes through
 * onFetchCompaniesState, which picks what to emit on each stream. The view's actions (creation,
 * resume, search, sort changes) are forwarded to the view model in coroutines on the shared scope.
 * Their results arrive only through that collected flow, never as return values.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel.FetchCompaniesState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CompanyListPresenter(scope: CoroutineScope, private val viewModel: CompanyListViewModel) :
    Presenter(scope) {

    sealed class CompanyListState {
        object ShowLoadingProgress : CompanyListState()
        data class ShowCompanies(
            val sections: LinkedHashMap<String, List<Company>>,
            val signUpCompanyId: String?,
            val teamCompany: Company?
        ) : CompanyListState()

        object ShowError : CompanyListState()
        object ShowNothingFound : CompanyListState()
        data class ShowNothingFoundForQuery(private val query: String) : CompanyListState()
    }

    sealed class SortViewState {
        data class UpdateSortUi(val criteria: SortCriteria, val isSortOrderVisible: Boolean) :
            SortViewState()

        object HideSortUi : SortViewState()
        data class ShowSortDialog(val sortCriteria: SortCriteria) : SortViewState()
    }

    /**
     * A MutableSharedFlow built with no arguments keeps no replay, so a state emitted while no
     * view is collecting is lost, and a later subscriber sees only newer states.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<CompanyListState>() }
    val screenState: SharedFlow<CompanyListState> get() = mutableScreenState
    private val mutableSortState by lazy { MutableSharedFlow<SortViewState>() }
    val sortState: SharedFlow<SortViewState> get() = mutableSortState

    /**
     * Collection begins in the constructor so that states produced by onViewCreated or
     * onViewResumed are already being observed when they arrive.
     */
    init {
        scope.launch {
            viewModel.fetchCompaniesState.collect(::onFetchCompaniesState)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        scope.launchDefault {
            viewModel.fetchAllCompanies()
        }
    }

    /**
     * Maps one view model state to screen and sort emissions. For a loaded state, the screen
     * update is emitted before the sort update. ShowError leaves the sort stream untouched, so the
     * sort UI keeps its previous state.
     */
    suspend fun onFetchCompaniesState(state: FetchCompaniesState) {
        when (state) {
            is FetchCompaniesState.ShowLoading -> {
                mutableScreenState.emit(CompanyListState.ShowLoadingProgress)
            }

            is FetchCompaniesState.Loaded -> {
                mutableScreenState.emit(
                    CompanyListState.ShowCompanies(
                        state.sections,
                        state.companyId,
                        viewModel.getTeamCompany()
                    )
                )
                // The current criteria are read fresh from the view model after each load, so a
                // sort change made through setSortCriteria or switchSortOrder shows up here.
                val sortCriteria = getSortCriteria()
                mutableSortState.emit(
                    SortViewState.UpdateSortUi(
                        sortCriteria,
                        isSortOrderApplicable(sortCriteria)
                    )
                )
            }

            is FetchCompaniesState.ShowNothingFound -> {
                mutableScreenState.emit(CompanyListState.ShowNothingFound)
                // An empty result has nothing to sort, so the sort controls are hidden along with
                // the list.
                mutableSortState.emit(SortViewState.HideSortUi)
            }

            is FetchCompaniesState.ShowNothingFoundForQuery -> {
                mutableScreenState.emit(CompanyListState.ShowNothingFoundForQuery(state.query))
                mutableSortState.emit(SortViewState.HideSortUi)
            }

            is FetchCompaniesState.ShowError -> {
                mutableScreenState.emit(CompanyListState.ShowError)
            }

            else -> {
                // no-op
            }
        }
    }

    fun switchSortOrder() {
        scope.launchDefault {
            viewModel.switchSortCriteria()
        }
    }

    fun setSortCriteria(sortCriteria: SortCriteria?) {
        scope.launchDefault {
            viewModel.setSortCriteria(sortCriteria!!)
        }
    }

    /**
     * Reads the criteria straight from the view model, with no copy held in the presenter.
     */
    fun getSortCriteria(): SortCriteria = viewModel.getSortCriteria()

    override fun onViewResumed() {
        super.onViewResumed()
        scope.launchDefault {
            viewModel.restoreCompanies()
        }
    }

    fun cancelSearch() {
        scope.launchDefault {
            viewModel.cancelSearch()
        }
    }

    fun searchOffline(query: String) {
        scope.launchDefault {
            // Surrounding whitespace is dropped, so "  acme " is searched as "acme".
            viewModel.search(query.trim())
        }
    }

    /**
     * Opens the sort dialog preset to the criteria currently held by the view model.
     */
    fun onSortClick() {
        scope.launch {
            mutableSortState.emit(SortViewState.ShowSortDialog(getSortCriteria()))
        }
    }

    /**
     * True only for a ContactSortType other than Relevance. For example, Relevance gives false, so
     * UpdateSortUi hides the sort-order control.
     */
    fun isSortOrderApplicable(sortCriteria: SortCriteria): Boolean {
        return sortCriteria.type is ContactSortType && sortCriteria.type != ContactSortType.Relevance
    }
}
