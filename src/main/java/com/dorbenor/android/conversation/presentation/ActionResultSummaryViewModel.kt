/*
 * Tracks the loading of one conversation and its company for a summary screen. Conversation
 * results come from the use case's LiveData, which the mediator observes from init.
 * onConversationChanged maps them to FetchConversationState values and, on success, caches the
 * conversation, helper, DTO and company. Company results come from a flow collected on MainScope
 * and pass through onCompanyChanged. The scope lives until onCleared cancels it.
 */
package com.dorbenor.android.conversation.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ExtendedConversationHelper
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ActionResultSummaryViewModel @Inject constructor(
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase
) : ViewModel() {

    /**
     * States shown to the UI; onConversationChanged maps each use case result kind to one of them.
     */
    sealed class FetchConversationState {
        data class Loaded(val conversation: Conversation) : FetchConversationState()
        object Loading : FetchConversationState()
        object NotFound : FetchConversationState()
        object ShowError : FetchConversationState()
    }

    sealed class FetchCompanyState {
        data class Loaded(val company: Company) : FetchCompanyState()
        object NotFound : FetchCompanyState()
    }

    /**
     * Written only by onCompanyChanged, and only with Loaded or NotFound; any other company result
     * leaves it unchanged.
     */
    private val fetchCompanyState: MediatorLiveData<FetchCompanyState> = MediatorLiveData()
    private val fetchConversationState: MediatorLiveData<FetchConversationState> = MediatorLiveData()
    /**
     * Runs the flow collection and company fetches on the main dispatcher, so they can set
     * LiveData values directly.
     */
    private val scope = MainScope()

    /**
     * Last loaded conversation; getConversation compares its fId to skip repeat fetches.
     */
    private var conversation: Conversation? = null
    var conversationDTO: ConversationDTO? = null
        private set
    var conversationHelper: ExtendedConversationHelper? = null
        private set
    var conversationCompany: Company? = null
        private set

    fun getConversationState(): LiveData<FetchConversationState> {
        return fetchConversationState
    }

    init {
        // While the state has an active observer, every result posted by the use case passes
        // through onConversationChanged.
        fetchConversationState.addSource(fetchConversationUseCase.getLiveData(), this::onConversationChanged)
        // Collection runs until the scope is cancelled, and each emitted result goes to
        // onCompanyChanged.
        scope.launch {
            fetchCompanyUseCase.result.collect(object : FlowCollector<FetchCompanyUseCase.Result> {
                override suspend fun emit(value: FetchCompanyUseCase.Result) {
                    onCompanyChanged(value)
                }
            })
        }
    }

    /**
     * The cache starts as null, so the first call always fetches. Once "a" is loaded,
     * getConversation("a") does nothing, while "b" starts a new fetch.
     */
    fun getConversation(conversationId: String) {
        if (this.conversation?.fId != conversationId) {
            fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId))
        }
    }

    /**
     * Plain lookup that updates neither conversationCompany nor any state.
     */
    fun getCompany(fId: String): Company? {
        return fetchCompanyUseCase.fetchCompanyById(fId)
    }

    /**
     * Null and other result kinds are ignored.
     */
    fun onCompanyChanged(result: FetchCompanyUseCase.Result?) {
        if (result is FetchCompanyUseCase.Result.Loaded) {
            conversationCompany = result.company
            fetchCompanyState.value = FetchCompanyState.Loaded(result.company!!)
        } else if (result is FetchCompanyUseCase.Result.NotFound) {
            fetchCompanyState.value = FetchCompanyState.NotFound
        }
    }

    fun onConversationChanged(result: FetchConversationUseCase.Result?) {
        if (result is FetchConversationUseCase.Result.Loaded) {
            conversation = result.conversation
            conversationHelper = result.conversationHelper
            conversationDTO = result.conversationDTO
            // A synchronous lookup fills the company at once, or sets it to null when the
            // conversation has no companyId; a later execute result can replace it through
            // onCompanyChanged.
            conversationCompany = result.conversation.companyId?.let { companyId -> fetchCompanyUseCase.fetchCompanyById(companyId) }
            fetchConversationState.value = FetchConversationState.Loaded(result.conversation)
            if (result.conversation.companyId != null) {
                // Started after Loaded is set, so observers see the conversation before the
                // company refresh arrives.
                scope.launch { fetchCompanyUseCase.execute(FetchCompanyUseCase.Params(result.conversation.companyId!!)) }
            }
        } else if (result is FetchConversationUseCase.Result.NotFound) {
            fetchConversationState.value = FetchConversationState.NotFound
        } else if (result is FetchConversationUseCase.Result.Loading) {
            fetchConversationState.value = FetchConversationState.Loading
        } else if (result is FetchConversationUseCase.Result.Error) {
            fetchConversationState.value = FetchConversationState.ShowError
        }
    }

    /**
     * Cancelling stops the company collection and any pending company fetch.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

}
