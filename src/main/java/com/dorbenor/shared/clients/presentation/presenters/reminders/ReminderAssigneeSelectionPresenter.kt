/*
 * Drives a reminder assignee picker by turning the view model's team-member fetch and search
 * states into view states on a shared flow that the view collects. Construction starts collecting
 * fetchTeamMembersState; onViewCreated then starts the fetch and reports either the current
 * assignee or a cleared selection. Loaded members are grouped by the first character of their
 * company name, while search hits go into one ungrouped section. Each entry gets its team company
 * and conversation count, looked up one item at a time. Query changes either cancel a search or
 * start one.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ReminderAssigneeSelectionPresenter(
    val viewModel: ReminderViewModel,
    scope: CoroutineScope
) : Presenter(scope) {

    sealed class AssigneeViewState {
        data class ShowCurrentSelection(val company: Company) : AssigneeViewState()
        data class ShowSearchResult(val result: HashMap<String,List<CompanyInfo>>, val isAssignableToViewers: Boolean) : AssigneeViewState()
        object ShowNoSearchResult : AssigneeViewState()
        data class ShowTeamMembers(val result: HashMap<String,List<CompanyInfo>>, val isAssignableToViewers: Boolean) : AssigneeViewState()
        object ShowNoMembers : AssigneeViewState()
        object ClearSelection : AssigneeViewState()
        data class ShowErrorAndDismiss(val msgKey: String) : AssigneeViewState()
    }

    /**
     * Created with no replay and no buffer. An emit with no subscriber is dropped, so the view
     * must collect screenState before onViewCreated or it misses the initial selection. With a
     * subscriber, emit suspends until that subscriber takes the value.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<AssigneeViewState>() }
    val screenState: SharedFlow<AssigneeViewState>
        get() = mutableScreenState

    init {
        // Runs for the life of the scope and handles states one at a time. Because emit suspends,
        // a slow subscriber holds back handling of the next state.
        scope.launch {
            viewModel.fetchTeamMembersState.collect {
                onFetchTeamMembersState(it)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Runs apart from the emission below, so the selection state does not wait for the fetch.
        launchDefault(scope) {
            viewModel.fetchTeamMembers()
        }

        scope.launch {
            if (viewModel.currentAssignee != null) mutableScreenState.emit(AssigneeViewState.ShowCurrentSelection(viewModel.currentAssignee!!))
            else mutableScreenState.emit(AssigneeViewState.ClearSelection)
        }
    }

    suspend fun onFetchTeamMembersState(state: ReminderViewModel.FetchAllTeamMembersState) {
        // Any other fetch state produces no view state.
        when (state) {
            // handle error state
            is ReminderViewModel.FetchAllTeamMembersState.ShowError -> {
                // Every error maps to the same generic failure text and tells the view to dismiss.
                mutableScreenState.emit(AssigneeViewState.ShowErrorAndDismiss(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            // handle loaded state
            is ReminderViewModel.FetchAllTeamMembersState.ShowLoaded -> {
                if (state.companies.isNotEmpty()) {
                    showTeamMembers(companies = state.companies)
                } else {
                    mutableScreenState.emit(AssigneeViewState.ShowNoMembers)
                }
            }
            // handle loaded search state
            is ReminderViewModel.FetchAllTeamMembersState.ShowLoadedSearch -> {
                if (state.companies.isNotEmpty()) {
                    showSearchResults(companies = state.companies)
                } else {
                    mutableScreenState.emit(AssigneeViewState.ShowNoSearchResult)
                }
            }
            else -> {}
        }
    }

    suspend fun showSearchResults(companies: List<Company>) {
        // The insertion-ordered map has a single key, so the view gets one section in the order
        // the view model returned the results.
        val companiesInfo = LinkedHashMap<String,List<CompanyInfo>>()
        companies.map {
            // A company without a teamId gets a null team company instead of a lookup.
            val connection = it.teamId?.let {  teamId -> viewModel.fetchTeamCompany(teamId) }
            val convCount = viewModel.fetchCompanyConvCount(it.fId)
            return@map CompanyInfo(it, connection, convCount)
        }.apply {
            companiesInfo[""] = this
        }
        mutableScreenState.emit(AssigneeViewState.ShowSearchResult(companiesInfo, viewModel.isAssignableToViewers))
    }

    suspend fun showTeamMembers(companies: List<Company>) {
        val companiesInfo = LinkedHashMap<String,List<CompanyInfo>>()
        companies.forEach {
            // Group the items by the first letter of the company name.
            val firstOfCompanyName = if (it.companyName.isBlank()) "-" else it.companyName.first().toString()
            // Groups keep the order in which their first member appears. For example, Beta, Acme,
            // Bolt yields B (Beta, Bolt) and then A (Acme). Every value is created here with
            // mutableListOf, which is what makes the cast below hold.
            if (!companiesInfo.containsKey(firstOfCompanyName)) {
                companiesInfo[firstOfCompanyName] = mutableListOf()
            }

            (companiesInfo[firstOfCompanyName] as MutableList<CompanyInfo>).add(
                CompanyInfo(
                    company = it,
                    teamCompany = it.teamId?.let {  teamId -> viewModel.fetchTeamCompany(teamId) },
                    messagesCount = viewModel.fetchCompanyConvCount(it.fId)
                ))
        }
        // isAssignableToViewers is read when the state is emitted, not when the fetch started.
        mutableScreenState.emit(
            AssigneeViewState.ShowTeamMembers(
                companiesInfo,
                viewModel.isAssignableToViewers
            )
        )
    }

    /**
     * A blank or whitespace-only query cancels the search. Each call launches its own coroutine,
     * and any results come back through the collector started in init.
     */
    fun onSearchQueryChanged(query: String) {
        launchDefault(scope) {
            if (query.isBlank()) {
                viewModel.cancelSearchTeamMembers()
            } else {
                viewModel.searchTeamMembers(query)
            }
        }
    }
}
