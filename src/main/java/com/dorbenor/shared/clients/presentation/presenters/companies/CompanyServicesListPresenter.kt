/*
 * Turns a company's fetched actions into a stream of ServicesListState values that a screen
 * collects through screenState_. The init block collects two view model flows, the action list and
 * conversation creation, and maps each of their states to a screen state; onViewCreated starts the
 * action fetch. A tap goes through handleAction, which routes by start mode to resumeAction (look
 * up existing conversations) or startAction (open a task or ask the view model to create a
 * conversation). The isActionInProgress flag, set on a tap and cleared when a route finishes,
 * blocks overlapping action taps.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.domain.dtos.action.ActionStartMode
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ExistingConversations
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

open class CompanyServicesListPresenter(scope: CoroutineScope,
                                   companyId: String,
                                   viewModel: CompanyDetailViewModel,
                                   val networkStatusProvider: NetworkStatusProvider) : BaseCompanyInfoPresenter(scope, companyId, viewModel) {

    /**
     * Every screen instruction this presenter sends; the collector decides how to render or
     * navigate for each one.
     */
    sealed class ServicesListState {
        object ShowLoadingProgress : ServicesListState()
        data class ShowContactBranchSelection(val company: Company): ServicesListState()
        data class ShowServiceGroups(val services: List<ActionComponentDTO>, val companyId: String,
                               val companyName: String?) : ServicesListState()
        data class ShowExitingActionConversations(val action: ActionDescriptionDTO, val exitingActionConversations: ExistingConversations) : ServicesListState()
        data class NavigateToActionTask(val action: ActionDescriptionDTO) : ServicesListState()
        data class NavigateToGroupDetail(val action: ActionGroupDTO) : ServicesListState()
        data class NavigateToConversation(val conversation: ConversationDTO) : ServicesListState()
        data class ShowNoServices(val brandingCompany: Company?) : ServicesListState()
        data class ShowError(val msgKey: String) : ServicesListState()
        data class DismissWithError(val msgKey: String) : ServicesListState()
        data class ApplyBranding(val company: Company) : ServicesListState()
    }

    /**
     * While true, handleAction returns at once. It is cleared on conversation creation success or
     * error, task navigation, choosing an existing conversation, or onEndActionProcessSelected.
     */
    var isActionInProgress = false

    /**
     * Created with default settings, so there is no replay: a state emitted while nothing collects
     * is not delivered to later collectors.
     */
    protected val screenState by lazy { MutableSharedFlow<ServicesListState>() }
    /**
     * Read-only view of screenState, so only this class and subclasses can emit.
     */
    val screenState_: SharedFlow<ServicesListState>
        get() = screenState


    /**
     * Each flow is collected in its own coroutine, so a suspended collect on one does not hold up
     * the other.
     */
    init {
        scope.launch {
            viewModel.fetchActionsStateFlow.collect {
                onFetchActionsStateChange(it)
            }
        }

        scope.launch {
            viewModel.createActionConversationState.collect {
                onActionConversationStateChange(it)
            }
        }
    }

    /**
     * Both terminal states clear the in-progress flag before emitting, so the user can tap another
     * action after navigation or an error.
     */
    suspend fun onActionConversationStateChange(state: CompanyDetailViewModel.CreateActionConversationState) {
        when (state) {
            is CompanyDetailViewModel.CreateActionConversationState.Success -> {
                isActionInProgress = false
                screenState.emit(ServicesListState.NavigateToConversation(state.conversationDTO))
            }
            is CompanyDetailViewModel.CreateActionConversationState.Error -> {
                isActionInProgress = false
                screenState.emit(ServicesListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is CompanyDetailViewModel.CreateActionConversationState.Loading -> screenState.emit(ServicesListState.ShowLoadingProgress)
        }
    }

    /**
     * NothingFound passes the base class's company, which may be null, so the empty screen can
     * still be branded.
     */
    suspend fun onFetchActionsStateChange(state: CompanyDetailViewModel.FetchActionsState) {
        when(state) {
            is CompanyDetailViewModel.FetchActionsState.Error -> screenState.emit(ServicesListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is CompanyDetailViewModel.FetchActionsState.Loading -> screenState.emit(ServicesListState.ShowLoadingProgress)
            is CompanyDetailViewModel.FetchActionsState.NoInternet -> screenState.emit(ServicesListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is CompanyDetailViewModel.FetchActionsState.Success -> {
               // Success goes through the open updateView, so subclasses can reshape the list
               // before it is shown.
               updateView(state.actionList)
            }
            is CompanyDetailViewModel.FetchActionsState.NothingFound -> screenState.emit(ServicesListState.ShowNoServices(company))
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The result is not returned here; it arrives through fetchActionsStateFlow, which init
        // collects.
        scope.launchIO {
            viewModel.fetchCompanyActions(companyId)
        }
    }

    open fun updateView(actionList: List<ActionComponentDTO>) {
        // updateView is not suspend, so it launches a coroutine to emit.
        scope.launch {
            screenState.emit(ServicesListState.ShowServiceGroups(actionList, companyId, company?.companyName))
        }
    }

    fun handleGroupAction(action: ActionGroupDTO) {
        scope.launch { screenState.emit(ServicesListState.NavigateToGroupDetail(action)) }
    }

    fun handleAction(action: ActionDescriptionDTO) {
        if (isActionInProgress) {
            return
        }

        // The offline check comes before the flag is set, so an offline tap leaves later taps
        // allowed.
        if (!networkStatusProvider.isOnline()) {
            scope.launch { screenState.emit(ServicesListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet))) }
            return
        }

        // Set synchronously before launching, so a second tap that arrives before the coroutine
        // runs is already rejected.
        isActionInProgress = true
        scope.launch {
            // For example, UNIQUE or OPTIONAL_NEW first looks for existing conversations, null or
            // ALWAYS_NEW starts directly, and any other mode does nothing.
            when (action.startMode) {
                ActionStartMode.OPTIONAL_NEW, ActionStartMode.UNIQUE -> {
                    resumeAction(action)
                }
                null, ActionStartMode.ALWAYS_NEW -> {
                    startAction(action)
                }
                else -> {}
            }
        }
    }

    fun onActionConversationSelected(action: ActionDescriptionDTO, conversationDTO: ConversationDTO) {
        scope.launch {
            screenState.emit(ServicesListState.NavigateToConversation(conversationDTO))
            isActionInProgress = false
        }
    }

    /**
     * Does not touch the flag; it remains set from the original handleAction until startAction's
     * outcome clears it.
     */
    fun onStartActionProcessSelected(action: ActionDescriptionDTO) {
        scope.launch { startAction(action) }
    }

    fun onEndActionProcessSelected(action: ActionDescriptionDTO) {
        isActionInProgress = false
    }

    override suspend fun onMissingCompany() {
        screenState.emit(ServicesListState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_company_not_found)))
    }

    override suspend fun onMissingMainContact(company: Company) {
        screenState.emit(ServicesListState.ShowContactBranchSelection(company))
    }

    override suspend fun applyBranding(company: Company) {
        screenState.emit(ServicesListState.ApplyBranding(company))
    }

    /**
     * A null or empty taskIdentifier means a conversation is created. The flag stays set until
     * createActionConversationState reports Success or Error. Otherwise it navigates to the task
     * and clears the flag at once.
     */
    suspend fun startAction(action: ActionDescriptionDTO) {
        screenState.emit(ServicesListState.ShowLoadingProgress)

        val actionTaskId = action.taskIdentifier
        if (actionTaskId.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                viewModel.createActionConversation(action)
            }
        } else {
            screenState.emit(ServicesListState.NavigateToActionTask(action))
            isActionInProgress = false
        }
    }

    suspend fun resumeAction(action: ActionDescriptionDTO) {
        screenState.emit(ServicesListState.ShowLoadingProgress)

        // The lookup runs on Dispatchers.IO and resumes on the caller's context before any
        // emission.
        val exitingActionConversations =
            withContext(Dispatchers.IO) {
                viewModel.fetchActionConversations(action.companyId, action.id, null)
            }

        // A null result and an empty list are treated the same way: a new conversation or task is
        // started.
        if (exitingActionConversations == null ||
            exitingActionConversations.conversations.isEmpty()) {
            // No conversation exists, start a new one
            startAction(action = action)
        } else {
            // The flag stays set here until onActionConversationSelected,
            // onStartActionProcessSelected or onEndActionProcessSelected is called.
            screenState.emit(ServicesListState.ShowExitingActionConversations(action, exitingActionConversations))
        }
    }
}
