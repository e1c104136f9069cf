/*
 * Loads a conversation, finds one action-result message in it and builds a read-only task helper
 * for that action, reporting progress as states on a shared flow. fetchConversation stores the two
 * ids and then does one of two things: it starts the fetch use case, with a single collector
 * sending each result to onConversationChanged, or it reuses the conversation it already holds.
 * For a loaded result, onConversationChanged first resolves the conversation's company and then
 * hands over to onConversationLoaded. onConversationLoaded looks up the message, sets the message,
 * request, i18n and helper properties, and emits Loaded or ShowError.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ActionResultSummaryViewModel(
        private val fetchConversationUseCase: FetchConversationUseCase,
        private val fetchCompanyUseCase: FetchCompanyUseCase,
) : ViewModel() {
    /**
     * With the default constructor there is no replay, so a state emitted while nothing is
     * collecting is lost; observers must subscribe before fetchConversation is called.
     */
    val fetchConversationState: MutableSharedFlow<FetchConversationState> by lazy {
        MutableSharedFlow()
    }
    /**
     * Exposes the same flow as read-only, so observers cannot emit states themselves.
     */
    val conversationState: SharedFlow<FetchConversationState>
        get() = fetchConversationState

    private lateinit var conversationId: String
    private lateinit var actionResultMessageId: String
    internal lateinit var actionResultMessageDTO: ActionResultMessageDTO
        private set
    internal lateinit var requestActionMessageDTO: RequestActionMessageDTO
        private set
    internal lateinit var actionTaskHelper: ReadOnlyExtendedActionTaskHelper
        private set
    internal lateinit var i18NHelper: I18NHelper
        private set
    internal var conversationCompany : Company? = null
        private set

    /**
     * Becomes true after the first successful lookup and stays true even if a later lookup fails,
     * because lateinit properties are never reset.
     */
    val isLoaded: Boolean
        get() {
            return ::actionTaskHelper.isInitialized
        }

    suspend fun fetchConversation(conversationId: String, actionResultMessageId: String) {
        this.conversationId = conversationId
        this.actionResultMessageId = actionResultMessageId
        // A conversation that is already held is not fetched again; the message lookup is run
        // again on it instead.
        if (conversationWrapper?.conversation?.fId != conversationId) {
            // The flag makes sure only one collector is started per instance. A second collector
            // would run onConversationChanged twice for every result, which would fetch the
            // company twice and emit duplicate states.
            if (!isCollectingResults) {
                isCollectingResults = true
                launch {
                    fetchConversationUseCase.result.collect { onConversationChanged(it) }
                }
            }
            // The outcome arrives through the collector launched above, not as a return value.
            fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId))
        } else {
            // The !! cannot fail here, because a null wrapper gives a null id, which never equals
            // the non-null conversationId and so takes the branch above.
            onConversationLoaded(conversationWrapper!!)
        }
    }

    internal var conversationWrapper: ConversationWrapper? = null
        private set

    private var isCollectingResults = false

    suspend fun onConversationLoaded(conversationWrapper: ConversationWrapper) {
        // The wrapper is stored even if the lookup below fails, so a later call for the same
        // conversation id repeats the lookup without fetching again.
        this.conversationWrapper = conversationWrapper
        try {
            // If no message has the stored id, first throws; the catch below turns that into a
            // ShowError emission.
            val actionResultMessageDTO =
                    conversationWrapper.conversationDTO.messages.first { it.id == actionResultMessageId }.asActionResultMessage()
            this.actionResultMessageDTO = actionResultMessageDTO
            val helper = conversationWrapper.conversationHelper.createReadOnlyTaskHelper(
                actionResultMessageDTO
            ).execute()
            helper.resolvedCurrentStep().execute()
            requestActionMessageDTO = helper.request
            i18NHelper = helper.i18nHelper
            // Set last so that isLoaded only reports true once everything is ready
            actionTaskHelper = helper
            fetchConversationState.emit(
                FetchConversationState.Loaded(
                    conversationWrapper
                )
            )
        } catch (ex: Exception) {
            log(ex)
            fetchConversationState.emit(FetchConversationState.ShowError)
        }
    }

    suspend fun onConversationChanged(result: FetchConversationUseCase.Result) {
        when (result) {
            is FetchConversationUseCase.Result.Loaded -> {
                val conversationCompanyID = result.conversationWrapper.conversation.companyId
                // With no companyId conversationCompany is cleared. The company is
                // fetched before onConversationLoaded so it is already set when Loaded is emitted.
                if (conversationCompanyID != null) {
                    conversationCompany =
                        fetchCompanyUseCase.fetchCompanyById(conversationCompanyID)
                } else {
                    conversationCompany = null
                }
                onConversationLoaded(result.conversationWrapper)
            }
            is FetchConversationUseCase.Result.NotFound -> {
                // The NotFound, Loading and Error results map one to one onto view states and do
                // not touch the stored wrapper or company.
                fetchConversationState.emit(FetchConversationState.NotFound)
            }
            is FetchConversationUseCase.Result.Loading -> {
                fetchConversationState.emit(FetchConversationState.Loading)
            }
            is FetchConversationUseCase.Result.Error -> {
                fetchConversationState.emit(FetchConversationState.ShowError)
            }
        }
    }

    /**
     * These are the states observers receive. Only Loaded carries data, namely the wrapper whose
     * message lookup succeeded.
     */
    sealed class FetchConversationState {
        data class Loaded(val wrapper: ConversationWrapper) : FetchConversationState()
        data object Loading : FetchConversationState()
        data object NotFound : FetchConversationState()
        data object ShowError : FetchConversationState()
    }

    sealed class FetchCompanyState {
        data class Loaded (var company: Company) : FetchCompanyState()
        data object NotFound : FetchCompanyState()
    }
}
