/*
 * A view model for a conversation screen that starts fetches and actions through injected use
 * cases and turns their results into screen states on its own shared flows. The init block starts
 * one collector for each result flow, and each on* handler maps a result to a state and emits it.
 * A debounced fetch result of Loaded stores the conversation wrapper and its company. Later calls
 * for messages, voice messages, inline options and member mode read that stored wrapper and do
 * nothing until one has loaded. getConversation re-emits the stored wrapper when it is still valid
 * and has the requested id.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddChatMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.AddVoiceMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.IConversationCacheManager
import com.dorbenor.shared.clients.domain.conversation.IntegrationPassUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.SelectInlineOptionUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.soywiz.klock.DateTime

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.ext.isValid

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce

class ConversationDetailViewModel(private val fetchConversationUseCase: FetchConversationUseCase,
                                  private val addChatMessageUseCase: AddChatMessageUseCase,
                                  private val addVoiceMessageUseCase: AddVoiceMessageUseCase,
                                  private val addParticipantsUseCase: AddParticipantsUseCase,
                                  private val fetchCompanyUseCase: FetchCompanyUseCase,
                                  private val integrationPassUseCase: IntegrationPassUseCase,
                                  private val shareDocumentsUseCase: ShareDocumentsUseCase,
                                  private val markConversationReadUseCase: MarkConversationReadUseCase,
                                  private val companyConnectionSettingsUseCase: GetCompanyConnectionSettingsUseCase,
                                  private val activationEmailUseCase: ActivationEmailUseCase,
                                  private val fetchDocByIdUseCase: FetchDocByIdUseCase,
                                  private val selectInlineOptionUseCase: SelectInlineOptionUseCase,
                                  private val teamInfoProvider: TeamLoginInfoProvider,
                                  private val syncStatusProvider: SyncStatusProvider,
                                  private val conversationCacheManager: IConversationCacheManager = ConversationCacheManager) : ViewModel() {
    /**
     * Set only by onConversationChanged: Loaded replaces it and NotFound clears it. While it is
     * null, the methods that need a helper return early or do nothing.
     */
    private var conversationWrapper: ConversationWrapper? = null
    /**
     * While true, the next Loaded result calls actAsMember and then resets the flag. A successful
     * add also reports TeamParticipantAdded instead of ParticipantsAdded.
     */
    private var addingTeamParticipant = false

    /**
     * Company of the loaded conversation. It is replaced on every Loaded result, cleared on
     * NotFound, and only this class can set it.
     */
    internal var conversationCompany: Company? = null
        private set

    /**
     * A MutableSharedFlow() has no replay and no extra buffer. A state emitted while nothing
     * collects is lost, and emit suspends until the current collectors take the value. The lazy
     * delegate creates the flow on first access.
     */
    val fetchConversationState: MutableSharedFlow<FetchConversationState> by lazy { MutableSharedFlow() }
    /**
     * Read-only view of the same flow, so callers can collect it but cannot emit.
     */
    val conversationState: SharedFlow<FetchConversationState>
        get() = fetchConversationState

    val integrationPassState: MutableSharedFlow<IntegrationPassState> by lazy { MutableSharedFlow() }

    val sendEmailState: MutableSharedFlow<SendActivationEmailState> by lazy { MutableSharedFlow() }

    val addParticipantState : MutableSharedFlow<AddParticipantState> by lazy { MutableSharedFlow() }

    /**
     * Sync statuses from the provider, passed on unchanged by onSyncProgress.
     */
    val syncProgressState: MutableSharedFlow<SyncApiStatus> by lazy { MutableSharedFlow() }

    /**
     * A fetch is needed when nothing is cached, when the cached Realm object is no longer valid,
     * or when it belongs to another id. The fetch result does not come back from this call. It
     * arrives later through the debounced collector in init.
     */
    suspend fun getConversation(conversationId: String) {
        if (conversationWrapper?.conversation?.isValid() != true || conversationWrapper?.conversation?.fId != conversationId) {
            this.fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId))
        } else {
            // The cache hit emits Loaded at once, with the company remembered from the last load.
            conversationWrapper?.let { fetchConversationState.emit(FetchConversationState.Loaded(it, conversationCompany)) }
        }
    }

    /**
     * The loaded conversation's permission step runs before the share. The share itself uses the
     * conversationId argument, not the id of the loaded conversation.
     */
    suspend fun shareDoc(conversationId: String, documentIds: List<String>, taskIdentifier: String) {
        conversationWrapper?.conversationHelper?.enforcePermission(Permissions.Documents.ADD)?.execute()
        shareDocumentsUseCase.execute(ShareDocumentsUseCase.Params(conversationId, documentIds, taskIdentifier))
    }

    /**
     * Does nothing when no conversation is loaded. The two timestamps come from separate
     * DateTime.now() calls, so they can differ slightly.
     */
    suspend fun addVoiceMessage(callee: String) {
        conversationWrapper?.let { conversationWrapper ->
            addVoiceMessageUseCase.execute(AddVoiceMessageUseCase.Params(conversationWrapper.conversationDTO,
                                                                         conversationWrapper.conversationHelper.i18NHelper,
                                                                         callee, DateTime.now(), DateTime.now(),
                                                                         conversationWrapper.conversationHelper))
        }
    }

    /**
     * Reads the read position and the display list from the helper, then emits them together. Any
     * exception from either step is reported as ShowError instead of being thrown.
     */
    suspend fun getConversationMessages() {
        try {
            val wrapper = conversationWrapper ?: return
            val helper = wrapper.conversationHelper
            val unReadIndex = helper.getReadToIndexToDisplayAsync().execute()
            // A positive read index points one past itself. For example, 4 gives 5. Zero or a
            // negative value falls back to the message count, so 12 messages give 12.
            val friendlyIndex =
                if (unReadIndex > 0) unReadIndex + 1
                else wrapper.conversationDTO.messages.size
            val messagesToDisplay = helper.getMessagesToDisplayAsync().execute()
            fetchConversationState.emit(FetchConversationState.MessagesLoaded(messagesToDisplay, friendlyIndex))
        } catch (ex: Exception) {
            fetchConversationState.emit(FetchConversationState.ShowError)
        }
    }

    fun actAsMember() {
        conversationWrapper?.conversationHelper?.actAsMember()
    }

    /**
     * Without a loaded helper the selection is dropped silently.
     */
    suspend fun selectInlineOption(identifier: String, option: String) {
        val conversationHelper = conversationWrapper?.conversationHelper ?: return
        selectInlineOptionUseCase.execute(identifier, option, conversationHelper)
    }

    /**
     * collect suspends for as long as its flow keeps emitting, so each collector runs in its own
     * launch and none of them blocks the others.
     */
    init {
        launch { activationEmailUseCase.result.collect { onSendEmailResult(it) } }
        launch { syncStatusProvider.syncStateSharedFlow.collect { onSyncProgress(it) } }
        launch { addParticipantsUseCase.result.collect { onAddParticipantResult(it) } }
        // debounce(1000) drops any result followed by another within one second. For example,
        // Loading followed 200 ms later by Loaded handles only Loaded.
        launch { fetchConversationUseCase.result.debounce(1000).collect { onConversationChanged(it) } }
        launch { integrationPassUseCase.result.collect { onParseComplete(it) } }
    }

    /**
     * Releases the listed use cases once the view model is cleared, after the base class has done
     * its own clearing.
     */
    override fun onCleared() {
        super.onCleared()
        fetchConversationUseCase.cleanUp()
        fetchCompanyUseCase.cleanUp()
        shareDocumentsUseCase.cleanUp()
        addParticipantsUseCase.cleanUp()
        activationEmailUseCase.cleanUp()
    }

    suspend fun onSyncProgress(progress: SyncApiStatus) {
        syncProgressState.emit(progress)
    }

    /**
     * Maps each step result to a screen state. Next carries the URL of the following step.
     */
    suspend fun onParseComplete(result: IntegrationPassUseCase.StepResult) {
        when (result) {
            is IntegrationPassUseCase.StepResult.Complete -> {
                integrationPassState.emit(IntegrationPassState.Complete)
            }
            is IntegrationPassUseCase.StepResult.Next -> {
                integrationPassState.emit(IntegrationPassState.NextStep(stepUrl = result.stepUrl))
            }
        }
    }

    /**
     * Turns one debounced fetch result into a screen state and keeps the stored wrapper and
     * company in step with it.
     */
    suspend fun onConversationChanged(state: FetchConversationUseCase.Result) {
        when (state) {
            is FetchConversationUseCase.Result.Loaded -> {
                conversationWrapper = state.conversationWrapper
                // The company is fetched before Loaded is emitted so the state carries it. When
                // companyId is null, the company is cleared.
                conversationCompany = state.conversationWrapper.conversation.companyId?.let { fetchCompanyUseCase.fetchCompanyById(it) }
                // The !! cannot fail here because the wrapper was assigned just above in this
                // branch.
                fetchConversationState.emit(FetchConversationState.Loaded(conversationWrapper!!, conversationCompany))
                // Member mode is switched on only after the reloaded conversation is stored, so
                // actAsMember acts on the fresh helper.
                if (addingTeamParticipant) {
                    actAsMember()
                    addingTeamParticipant = false
                }
            }
            is FetchConversationUseCase.Result.Error -> {
                fetchConversationState.emit(FetchConversationState.ShowError)
            }
            is FetchConversationUseCase.Result.Loading -> {
                fetchConversationState.emit(FetchConversationState.Loading)
            }
            is FetchConversationUseCase.Result.NotFound -> {
                // Clearing both fields makes the next getConversation fetch again instead of
                // re-emitting stale data.
                conversationWrapper = null
                conversationCompany = null
                fetchConversationState.emit(FetchConversationState.NotFound)
            }
        }
    }

    /**
     * The flag is reset only by a Loaded result. If that Loaded is handled before this Success
     * arrives, the Success is reported as ParticipantsAdded.
     */
    suspend fun onAddParticipantResult(state: AddParticipantsUseCase.Result) {
        when (state) {
            is AddParticipantsUseCase.Result.Success -> {
                if (addingTeamParticipant) addParticipantState.emit(AddParticipantState.TeamParticipantAdded)
                else addParticipantState.emit(AddParticipantState.ParticipantsAdded)
            }
            is AddParticipantsUseCase.Result.Error -> {
                addParticipantState.emit(AddParticipantState.Error)
            }
            is AddParticipantsUseCase.Result.NoNetwork -> {
                addParticipantState.emit(AddParticipantState.NoNetwork)
            }
        }
    }

    /**
     * Maps each activation-email result one to one onto a screen state. Error passes the throwable
     * through, which may be null.
     */
    suspend fun onSendEmailResult(state: ActivationEmailUseCase.Result) {
        when (state) {
            is ActivationEmailUseCase.Result.AlreadyActive -> {
                sendEmailState.emit(SendActivationEmailState.UserAlreadyActive)
            }

            is ActivationEmailUseCase.Result.EmailSent -> {
                sendEmailState.emit(SendActivationEmailState.EmailSent)
            }

            is ActivationEmailUseCase.Result.Error -> {
                sendEmailState.emit(SendActivationEmailState.Error(state.e))
            }

            is ActivationEmailUseCase.Result.NoNetwork -> {
                sendEmailState.emit(SendActivationEmailState.NoNetwork)
            }

            is ActivationEmailUseCase.Result.NotFound -> {
                sendEmailState.emit(SendActivationEmailState.UserNotFound)
            }
        }

    }

    /**
     * States the conversation screen renders, emitted on fetchConversationState.
     */
    sealed class FetchConversationState {
        data class Loaded(val wrapper: ConversationWrapper, val conversationCompany: Company?) : FetchConversationState()
        /**
         * unreadIndex holds the adjusted position from getConversationMessages: one past a
         * positive read index, otherwise the message count.
         */
        data class MessagesLoaded(val messages: List<MessageDTO>, val unreadIndex: Int) : FetchConversationState()
        data object Loading : FetchConversationState()
        data object ShowError : FetchConversationState()
        data object NotFound : FetchConversationState()
    }

    /**
     * Outcomes of an activation-email request, mapped from the use case's results.
     */
    sealed class SendActivationEmailState {
        data object EmailSent : SendActivationEmailState()
        data class Error(val e: Throwable?) : SendActivationEmailState()
        data object NoNetwork : SendActivationEmailState()
        data object UserAlreadyActive : SendActivationEmailState()
        data object UserNotFound : SendActivationEmailState()
    }

    /**
     * Outcomes of an integration pass, carrying the next step's URL when there is one.
     */
    sealed class IntegrationPassState {
        data class NextStep(val stepUrl: String) : IntegrationPassState()
        data object Complete : IntegrationPassState()
    }

    /**
     * TeamParticipantAdded and ParticipantsAdded both mean the add succeeded. Which one is emitted
     * depends on addingTeamParticipant.
     */
    sealed class AddParticipantState {
        data object TeamParticipantAdded : AddParticipantState()
        data object ParticipantsAdded : AddParticipantState()
        data object Error : AddParticipantState()
        data object NoNetwork : AddParticipantState()
    }
}
