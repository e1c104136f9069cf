/*
 * Drives a contact picker. It turns the view model's company-fetch and recent-company states into
 * ContactSelectionState events for the view, and keeps the view model's selection collections in
 * step with user taps. Search text, type filters and ending a search all store their input on the
 * view model and then call fetchCompanies. The results come back through the two flows collected
 * in init. Selections live in three shared view-model collections (selectedCompanies,
 * invitedEmails, selectedParticipants), and each change to them ends in showSelectedInvitations,
 * so the selected items and the Next button follow. A typed address with no matching company
 * becomes a NEW_EMAIL company that can be picked like any other.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.SelectedCompanyItem
import com.dorbenor.shared.clients.data.model.company.SelectedShareItem
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.logoDescriptor
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.dorbenor.shared.utils.validation.ValidationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * userEmail keeps the user from offering their own address as a new invite. conversationId is
 * handed to the view model so it can work out which participants to exclude. The view model is
 * shared and is reset on destroy.
 */
open class ContactSelectionPresenter(
    private val userEmail: String,
    private val conversationId: String?,
    val viewModel: ContactOrConversationViewModel,
    scope: CoroutineScope
) : Presenter(scope) {

    /**
     * Created with no replay and no buffer. Under kotlinx rules, an emit with no collector is
     * dropped, and an emit with a slow collector suspends until the value is taken. Events sent
     * before the view subscribes are lost.
     */
    private val contactSelectionState: MutableSharedFlow<ContactSelectionState> by lazy {
        MutableSharedFlow()
    }

    fun getContactSelectionState(): SharedFlow<ContactSelectionState> = contactSelectionState

    /**
     * Both collectors start at construction and run for the life of scope, so every state the view
     * model publishes later, including the results of fetchCompanies, reaches the handlers below.
     */
    init {
        scope.launch {
            viewModel.fetchAllConnectedCompaniesState.collect {
                onFetchAllConnectedCompaniesStateChanged(it)
            }
        }
        scope.launch {
            viewModel.recentCompaniesState.collect {
                onRecentCompaniesStateChanged(it)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The bot user id from app config is passed along with conversationId, so the view model
        // can leave both out of the results.
        viewModel.setExcludedParticipants(
            conversationId = conversationId,
            dorbenorBotID = AppInstance.appConfigProvider.getOption(StaticCompanyIds.DORBENOR_BOT_USER)
        )
        // Selections still held by the view model are shown again as soon as the view exists.
        if (viewModel.selectedParticipants.isNotEmpty()) {
            showSelectedInvitations()
        }
    }

    override fun destroy() {
        super.destroy()
        // reset runs after super.destroy and clears the shared view-model state, so a later picker
        // does not inherit it.
        viewModel.reset()
    }

    /**
     * Loads the unfiltered list through the same path as ending a search, which clears the query
     * first.
     */
    fun fetchAllCompanies() {
        onEndSearchRequest()
    }

    fun onSearchTextChanged(query: String) {
        viewModel.searchContactQuery = query
        scope.launchDefault {
            fetchCompanies()
        }
    }

    /**
     * Tapping a company that is already in selectedParticipants removes it. Otherwise the view's
     * current selection is applied first, dropping anything deselected there, and then the tapped
     * entry is added. A regular company is stored in selectedCompanies, which feeds the
     * preselected lists. It is also stored as a COMPANY invite carrying its main contact's email
     * and its team company.
     */
    fun onCompanySelected(companyInfo: CompanyInfo, selectedContactIds: List<String?>) {
        val company = companyInfo.company
        if (viewModel.selectedParticipants.containsKey(company.fId)) {
            onSelectedCompanyClick(company.fId)
        } else {
            updateSelectedContacts(selectedContactIds)
            if (company.fId == "NEW_EMAIL") {
                val companyName = company.companyName
                val email = companyName.lowercase()
                // The duplicate check and the stored invite both use the lower-cased address.
                if (!viewModel.selectedParticipants.containsKey(email)) {
                    viewModel.invitedEmails.add(email)
                    val participant = Participant(email, companyName, ParticipantType.EXTERNAL)
                    addNewInvite(ParticipantInviteInfo(participant, defaultRole))
                }
            } else if (!viewModel.selectedParticipants.containsKey(company.fId)) {
                viewModel.selectedCompanies[company.fId] = companyInfo
                val participant = Participant(company.fId, company.companyName, ParticipantType.COMPANY)
                addNewInvite(ParticipantInviteInfo(participant, defaultRole, company.mainContact?.email, companyInfo.teamCompany))
            }
            showSelectedInvitations()
        }
    }

    /**
     * Removal takes the same path as tapping an already-selected company.
     */
    fun onCompanyRemoved(fId: String) {
        onSelectedCompanyClick(fId)
    }

    fun onEmailSelected(emailId: String, selectedContactIds: List<String?>) {
        // This only works after onCompaniesLoaded has put the single NEW_EMAIL entry first. An
        // empty filteredCompanies list does nothing.
        val companyInfo = viewModel.filteredCompanies.firstOrNull() ?: return
        if (companyInfo.company.companyName == emailId) {
            onCompanySelected(companyInfo, selectedContactIds)
            updateViewState(ContactSelectionState.ClearSearchQuery)
        }
    }

    /**
     * Sends the current type so the view can mark it; null means no type filter.
     */
    fun onTabFilterClicked() {
        updateViewState(ContactSelectionState.ShowFilterTabs(viewModel.selectedContactType))
    }

    /**
     * Each filter change refetches with the current search query.
     */
    fun onContactTypeSelected(contactType: ContactType) {
        viewModel.selectedContactType = contactType
        scope.launchDefault {
            fetchCompanies()
        }
    }

    /**
     * A null type means all contact types are fetched.
     */
    fun onAllTypesSelected() {
        viewModel.selectedContactType = null
        scope.launchDefault {
            fetchCompanies()
        }
    }

    /**
     * Lets the view set the Next button from the current selection as soon as its menu exists.
     */
    fun onMenuCreated() {
        this@ContactSelectionPresenter.updateDoneButtonState()
    }

    /**
     * Open so subclasses can change what Next does; this version only reports whether anything is
     * selected.
     */
    open fun onNextClick() {
        scope.launch {
            if (viewModel.selectedParticipants.isNotEmpty()) {
                contactSelectionState.emit(ContactSelectionState.NotifyContactsSelected)
            } else {
                contactSelectionState.emit(ContactSelectionState.NotifyNoContactsSelected)
            }
        }
    }

    /**
     * Clearing the query before refetching returns the full list. It also lets recent companies
     * show again, since onRecentCompaniesLoaded shows them only for a blank query.
     */
    fun onEndSearchRequest() {
        viewModel.searchContactQuery = ""
        scope.launchDefault {
            fetchCompanies()
        }
    }

    private suspend fun onRecentCompaniesStateChanged(state: ContactOrConversationViewModel.FetchRecentCompaniesState) {
        when (state) {
            is ContactOrConversationViewModel.FetchRecentCompaniesState.Loaded -> { onRecentCompaniesLoaded(state.companies) }
            is ContactOrConversationViewModel.FetchRecentCompaniesState.LoadedFiltered -> {
                onRecentCompaniesLoaded(state.companies)
            }
            else -> {}
        }
    }

    /**
     * Recent companies are shown only when the search text is blank. Any text, or an empty list,
     * hides them. They go under one blank key so the view gets the same map shape as
     * ShowCompanies, with the current selectedCompanies marked as preselected.
     */
    private suspend fun onRecentCompaniesLoaded(companies: List<Company>) {
        val searchQueryEmpty = viewModel.searchContactQuery.trim().isEmpty()

        if (companies.isNotEmpty() && searchQueryEmpty) {
            val result = companies.map {
                val teamCompany = this@ContactSelectionPresenter.viewModel.getTeamCompany(it)
                CompanyInfo(it, teamCompany) }

            val recentCompaniesMap = linkedMapOf("" to result)

            contactSelectionState.emit(ContactSelectionState.ShowRecentCompanies(
                recentCompanies = recentCompaniesMap,
                preselected = ArrayList(viewModel.selectedCompanies.values),
                signupCompanyId = viewModel.signupCompanyId
            ))
        } else {
            contactSelectionState.emit(ContactSelectionState.HideRecentCompanies)
        }
    }

    /**
     * Only LoadedSearchResults fills the list; plain Loaded and any other states are ignored here.
     * Error shows a generic failure text.
     */
    private suspend fun onFetchAllConnectedCompaniesStateChanged(state: ContactOrConversationViewModel.FetchAllConnectedCompaniesState) {
        when (state) {
            ContactOrConversationViewModel.FetchAllConnectedCompaniesState.Loading -> contactSelectionState.emit(ContactSelectionState.ShowProgress)
            is ContactOrConversationViewModel.FetchAllConnectedCompaniesState.LoadedSearchResults -> onCompaniesLoaded(state.companies, state.searchQuery)
            is ContactOrConversationViewModel.FetchAllConnectedCompaniesState.Loaded -> {}
            ContactOrConversationViewModel.FetchAllConnectedCompaniesState.Error -> {
                contactSelectionState.emit(ContactSelectionState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            else -> {}
        }
    }

    /**
     * searchQuery arrives as the view model reported it; it is trimmed only for the checks below.
     */
    private suspend fun onCompaniesLoaded(companies: List<Company>, searchQuery: String) {

        if (searchQuery.isNotEmpty()) {
            contactSelectionState.emit(ContactSelectionState.HideRecentCompanies)
        }

        val query = searchQuery.trim()

        if (companies.isEmpty()) {
            if (query.isNotEmpty()
                && ValidationUtil.isValidEmail(query)
                && !userEmail.startsWith(query, true)
                && query != userEmail
                && !viewModel.selectedParticipants.containsKey(query)) {
                // filteredCompanies then holds the single NEW_EMAIL entry, which onEmailSelected
                // reads.
                this@ContactSelectionPresenter.viewModel.filteredCompanies = getCompany(searchQuery)
                val newCompanyInfo = this@ContactSelectionPresenter.viewModel.filteredCompanies[0]
                contactSelectionState.emit(ContactSelectionState.ShowAddNewParticipant(newCompanyInfo))
            } else {
                this@ContactSelectionPresenter.viewModel.filteredCompanies = emptyList()
                // isSearchActive tells the view whether the empty result came from a search or
                // from an empty list with no query.
                contactSelectionState.emit(ContactSelectionState.ShowResultsNotFound(query.isNotEmpty()))
                contactSelectionState.emit(ContactSelectionState.HideAddNewParticipant)
            }
        } else {
            // filteredCompanies keeps the flat list; the grouped map is only for display.
            val result = companies.map { CompanyInfo(it, this@ContactSelectionPresenter.viewModel.getTeamCompany(it)) }
            this@ContactSelectionPresenter.viewModel.filteredCompanies = result
            contactSelectionState.emit(ContactSelectionState.HideAddNewParticipant)

            val arrangeAlphabetically = arrangeAlphabetically(result, searchQuery)

            val preselected = this@ContactSelectionPresenter.viewModel.selectedCompanies.values.toList()
            contactSelectionState.emit(ContactSelectionState.ShowCompanies(
                map = arrangeAlphabetically,
                preselected = preselected,
                signupCompanyId = this@ContactSelectionPresenter.viewModel.signupCompanyId,
                query = searchQuery
            ))
        }
    }

    /**
     * With no query, companies are grouped by the upper-cased first character of their name.
     * Letter groups keep the order in which each letter first appears, and a "#" group holds names
     * that start with a non-letter or are empty. Example: [apple, 3M, Beta, avon] gives A=[apple,
     * avon], B=[Beta], #=[3M]. With a query, the list stays as one group under "".
     */
    private fun arrangeAlphabetically(companies: List<CompanyInfo>, query: String): LinkedHashMap<String, List<CompanyInfo>> {
        val map = linkedMapOf<String, List<CompanyInfo>>()
        if (query.isEmpty()) {
            val grouped = companies.groupBy { element ->
                val firstLetter = element.company.companyName.uppercase().firstOrNull()
                if (firstLetter != null && firstLetter.isLetter()) firstLetter.toString() else "#"
            }
            // letter groups first, then the "#" group for names not starting with a letter
            grouped.filterKeys { it != "#" }.forEach { (key, value) -> map[key] = value }
            grouped.filterKeys { it == "#" }.forEach { (key, value) -> map[key] = value }
        } else {
            map[""] = companies
        }
        return map
    }

    /**
     * fId carries the NEW_EMAIL marker that onCompanySelected checks, and the name holds the
     * address as typed. The entry has no team company.
     */
    private fun getCompany(newContactName: String): List<CompanyInfo> {
        val newCompany = Company().apply {
            fId = "NEW_EMAIL"
            companyName = newContactName
        }
        return listOf(CompanyInfo(newCompany, null))
    }

    /**
     * Sends the selected companies first. Then it sends the item list built from all
     * selectedParticipants, companies and email invites alike, and last the Next button state.
     */
    private fun showSelectedInvitations() {
        updateViewState(
            ContactSelectionState.UpdateSelectedCompanies(
                this@ContactSelectionPresenter.viewModel.getSelectedCompaniesValues().toList()
            )
        )
        val result = this@ContactSelectionPresenter.viewModel.selectedParticipants.values.map { participantInviteInfo ->
            val name = participantInviteInfo.participant.name.emptyToNull() ?: participantInviteInfo.participant.id
            SelectedCompanyItem(
                id = participantInviteInfo.participant.id,
                title = name,
                logo = participantInviteInfo.participant.logoDescriptor,
                teamLogo = participantInviteInfo.teamCompany?.getLogoDescriptor()
            )
        }

        // An empty selection hides the selected-items area.
        if (result.isNotEmpty()) {
            updateViewState(ContactSelectionState.ShowSelectedInvitations(result))
        } else {
            updateViewState(ContactSelectionState.HideSelectedInvitations)
        }
        updateDoneButtonState()
    }

    /**
     * Emits progress, then requests connected companies for the trimmed query, sorted by name in
     * its default order, and then recent companies. The results arrive later through the flows
     * collected in init.
     */
    private fun fetchCompanies() {
        updateViewState(ContactSelectionState.ShowProgress)

        val criteria = SortCriteria(ContactSortType.Name, ContactSortType.Name.defaultSortOrder)
        viewModel.fetchAllConnectedCompanies(
            query = viewModel.searchContactQuery.trim(),
            sortCriteria = criteria
        )

        viewModel.fetchRecentCompanies()
    }

    /**
     * Each call launches its own coroutine so that non-suspending code can emit. The wait for the
     * collector happens there, not in the caller.
     */
    private fun updateViewState(state: ContactSelectionState) {
        scope.launch {
            contactSelectionState.emit(state)
        }
    }

    /**
     * Each invite made by this presenter gets Role.DEFAULT.
     */
    private val defaultRole: Role
        get() {
            return Role.DEFAULT
        }

    /**
     * Keyed by participant id, so adding an id that is already present replaces the earlier
     * invite.
     */
    private fun addNewInvite(participantInfo: ParticipantInviteInfo) {
        viewModel.selectedParticipants[participantInfo.participant.id] = participantInfo
    }

    /**
     * Asks the view model to drop the selection, then refreshes the selected items and the Next
     * button.
     */
    private fun onSelectedCompanyClick(companyId: String) {
        viewModel.removeSelection(companyId)
        showSelectedInvitations()
    }

    /**
     * Keeps only entries whose key appears in the view's list of selected ids, across all three
     * collections, so the view's checked state wins over the stored state.
     */
    private fun updateSelectedContacts(selectedContactIds: List<String?>) {
        // A null in selectedContactIds matches no key. Invited emails are stored in lower case.
        viewModel.selectedCompanies.entries.removeAll { !selectedContactIds.contains(it.key) }
        viewModel.invitedEmails.removeAll { !selectedContactIds.contains(it) }
        viewModel.selectedParticipants.entries.removeAll { !selectedContactIds.contains(it.key) }
    }

    /**
     * Next is enabled exactly when at least one participant is selected.
     */
    private fun updateDoneButtonState() {
        updateViewState(
            ContactSelectionState.SetNextButtonState(viewModel.selectedParticipants.isNotEmpty())
        )
    }
    /**
     * Events sent to the view. The objects carry no data; the data classes carry what the view
     * needs to render.
     */
    sealed class ContactSelectionState {
        data class SetNextButtonState(val isEnabled: Boolean): ContactSelectionState()
        object ClearSearchQuery : ContactSelectionState()
        object NotifyNoContactsSelected : ContactSelectionState()
        object NotifyContactsSelected : ContactSelectionState()
        object HideRecentCompanies : ContactSelectionState()
        object HideAddNewParticipant : ContactSelectionState()
        data class ShowError(val msgKey: String): ContactSelectionState()
        data class ShowFilterTabs(val contactType: ContactType?) : ContactSelectionState()
        object ShowProgress : ContactSelectionState()
        data class ShowAddNewParticipant(val newCompany: CompanyInfo) : ContactSelectionState()
        data class ShowRecentCompanies(
            val recentCompanies: LinkedHashMap<String, List<CompanyInfo>>,
            val preselected: List<CompanyInfo>,
            val signupCompanyId: String?
        ) : ContactSelectionState()
        data class ShowCompanies(
            val map: LinkedHashMap<String, List<CompanyInfo>>,
            val preselected: List<CompanyInfo>,
            val signupCompanyId: String?,
            val query: String
        ) : ContactSelectionState()

        data class ShowResultsNotFound(val isSearchActive: Boolean) : ContactSelectionState()
        data class UpdateSelectedCompanies(
            val selected: List<CompanyInfo>
        ) : ContactSelectionState()
        data class ShowSelectedInvitations(
            val participants: List<SelectedShareItem>
        ) : ContactSelectionState()
        object HideSelectedInvitations : ContactSelectionState()
    }
}
