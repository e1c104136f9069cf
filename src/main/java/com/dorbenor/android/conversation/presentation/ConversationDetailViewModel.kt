/*
 * Holds the state of one open conversation screen and turns the results of the conversation,
 * company, participant, activation-email, integration-pass and sync sources into LiveData that the
 * screen observes. Flows are collected in a main-thread coroutine scope and LiveData sources are
 * attached as MediatorLiveData sources. A Loaded conversation result fills conversationWrapper,
 * and most user actions do nothing until it is set. Actions are started with launchDefault on the
 * same scope, and their outcomes come back through those same result streams. The
 * addingTeamParticipant flag and the one-second lastUpdate window link participant adds and
 * conversation reloads.
 */
package com.dorbenor.android.conversation.presentation

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbenor.android.conversation.domain.AddChatMessageUseCase
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.sync.helpers.SyncProgressNotifier
import com.soywiz.klock.DateTime
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.realm.kotlin.ext.isValid
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All use cases are injected. The ViewModel owns only the scope and the LiveData it creates, and
 * onCleared cancels that scope.
 */
class ConversationDetailViewModel @Inject constructor(
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val addChatMessageUseCase: AddChatMessageUseCase,
    private val addVoiceMessageUseCase: AddVoiceMessageUseCase,
    private val addParticipantsUseCase: AddParticipantsUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val integrationPassUseCase: IntegrationPassUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val markConversationReadUseCase: MarkConversationReadUseCase,
    private val companyConnectionSettingsUseCase: FetchRemoteCompanyConnectionSettingUseCase,
    private val activationEmailUseCase: ActivationEmailUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val selectInlineOptionUseCase: SelectInlineOptionUseCase,
    private val teamInfoProvider: TeamLoginInfoProvider
) : ViewModel() {

    /**
     * Set only by a Loaded result in onConversationChanged. It is set back to null by a NotFound
     * result and by onCleared. Methods that read it quietly return, return false or skip their
     * work while it is null.
     */
    var conversationWrapper: ConversationWrapper? = null
        private set
    var conversationCompany: Company? = null
        private set
    /**
     * Holds the SystemClock.elapsedRealtime milliseconds of the last applied Loaded result. It
     * starts at 0, so the first result is never treated as recent.
     */
    private var lastUpdate: Long = 0L

    // Fetched on first access and kept once found
    var teamCompany: Company? = null
        get() {
            // When the provider has no team id, or the fetch returns null, the field stays null,
            // so the next access tries again. The lookup runs on whatever thread reads the
            // property.
            if (field == null) {
                field = teamInfoProvider.getTeamId()?.let { id -> fetchCompanyUseCase.fetchCompanyById(id) }
            }
            return field
        }
        private set
    var userCompany: Company? = null
        get() {
            if (field == null) {
                // Same lazy pattern as teamCompany, but the user company id is passed straight to
                // the fetch. A null result is retried on each access.
                field = fetchCompanyUseCase.fetchCompanyById(teamInfoProvider.getUserCompanyId())
            }
            return field
        }
        private set

    /**
     * MainScope runs its coroutines on the main thread. That is why the collectors started in init
     * can set LiveData with .value.
     */
    private val scope = MainScope()
    private val fetchCompanyState = MediatorLiveData<FetchCompanyState>()
    private val fetchConversationState = MediatorLiveData<FetchConversationState>()
    private val conversationMessagesState = MutableLiveData<ConversationMessagesState>()
    /**
     * Created lazily, but sources are attached only in handleIntegrationPass.
     */
    private val integrationPassState by lazy { MediatorLiveData<IntegrationPassState>() }
    private val sendEmailState = MediatorLiveData<Event<SendActivationEmailState>>()
    private val addParticipantState = MediatorLiveData<Event<AddParticipantState>>()
    /**
     * Although it is lazy, init adds a source to it at once, so it is created during construction.
     */
    private val syncProgressState by lazy { MediatorLiveData<SyncProgressNotifier.SyncProgress>() }

    var i18NHelper: I18NHelper? = null
        private set
    /**
     * Set by addParticipants and read by both onAddParticipantResult and onConversationChanged.
     * Only a later Loaded conversation result clears it.
     */
    private var addingTeamParticipant = false

    /**
     * A MediatorLiveData forwards its sources only while it has active observers, so email and
     * sync results reach the screen only while they are observed. The three flow collectors run
     * until onCleared cancels the scope.
     */
    init {
        sendEmailState.addSource(activationEmailUseCase.getLiveData(), ::onSendEmailResult)
        syncProgressState.addSource(SyncProgressNotifier.getLiveData(), ::onSyncProgress)
        scope.launch {
            fetchCompanyUseCase.result.collect { onCompanyChanged(it) }
        }
        scope.launch {
            addParticipantsUseCase.result.collect { onAddParticipantResult(it) }
        }
        scope.launch {
            fetchConversationUseCase.result.collect { onConversationChanged(it) }
        }
    }

    // region View Interface
    val companyState: LiveData<FetchCompanyState> get() = fetchCompanyState
    val conversationState: LiveData<FetchConversationState> get() = fetchConversationState
    val conversationMessageState: LiveData<ConversationMessagesState> get() = conversationMessagesState
    fun getIntegrationPassState(): LiveData<IntegrationPassState> = integrationPassState
    fun getAddParticipantState(): LiveData<Event<AddParticipantState>> = addParticipantState
    val sendActivationEmailState: LiveData<Event<SendActivationEmailState>> get() = sendEmailState
    val syncState: LiveData<SyncProgressNotifier.SyncProgress> get() = syncProgressState
    /**
     * Reads the conversation synchronously on the calling thread and bypasses the result stream
     * and the screen state.
     */
    fun getConversationSync(conversationId: String) = fetchConversationUseCase.fetchConversation(conversationId)?.conversation
    fun getConversation(conversationId: String) {
        // A fetch starts only when there is no loaded conversation, when the cached Realm object
        // is no longer valid, or when a different id is requested. Repeated calls for the same
        // live conversation add no new fetch. The result arrives through onConversationChanged.
        if (conversationWrapper?.conversation?.isValid() != true || conversationWrapper?.conversation?.fId != conversationId) {
            scope.launchDefault { fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId)) }
        }
    }

    fun shareDoc(conversationId: String, documentIds: List<String>, taskIdentifier: String?) {
        // The permission check runs on the caller's thread before the share is launched. When
        // conversationWrapper is null, the check is skipped and the share still runs.
        conversationWrapper?.conversationHelper?.enforcePermission(Permissions.Documents.ADD)
        scope.launchDefault {
            shareDocumentsUseCase.execute(
                ShareDocumentsUseCase.Params(
                    conversationId,
                    documentIds,
                    taskIdentifier
                )
            )
        }
    }

    fun markAsRead() {
        // The wrapper is captured when the call is made, so a later reload does not change which
        // conversation is marked read.
        conversationWrapper?.let { scope.launchDefault { markConversationReadUseCase.execute(it.conversationDTO, it.conversationHelper) } }
    }

    fun addChatMessage(message: String) {
        scope.launchDefault {
            // The wrapper is read inside the coroutine, not at call time, so the message goes to
            // whichever conversation is loaded when it runs.
            conversationWrapper?.let {
                addChatMessageUseCase.execute(
                    AddChatMessageUseCase.Params(it.conversationDTO, it.conversationHelper, message)
                )
            }
        }
    }

    fun addVoiceMessage(callee: String) {
        // The wrapper is captured at call time, and the current i18NHelper is passed along. Both
        // timestamp arguments come from separate DateTime.now() calls.
        conversationWrapper?.let {
            scope.launchDefault {
                addVoiceMessageUseCase.execute(
                    AddVoiceMessageUseCase.Params(
                        it.conversationDTO,
                        i18NHelper,
                        callee,
                        DateTime.now(),
                        DateTime.now(),
                        it.conversationHelper
                    )
                )
            }
        }
    }

    fun addParticipants(inviteList: List<ParticipantInviteInfo>, invitationMessage: String?, isTeamParticipant: Boolean = false) {
        // The team flag is stored only when a conversation is loaded. This keeps a call with no
        // wrapper from leaving the flag set.
        conversationWrapper?.let { wrapper ->
            addingTeamParticipant = isTeamParticipant
            scope.launchDefault {
                addParticipantsUseCase.execute(
                    AddParticipantsUseCase.Params(
                        wrapper.conversationDTO.id,
                        wrapper.conversationHelper,
                        inviteList,
                        invitationMessage
                    )
                )
            }
        }
    }

    /**
     * True for a team login whose team member identity is not a participant in the loaded
     * conversation. It is also true for a team login while no conversation is loaded.
     */
    fun isMemberNotJoined() = teamInfoProvider.isTeamUserLogin() && !isTeamMemberIdentityParticipant()

    fun getConversationMessages() {
        scope.launchDefault {
            try {
                val wrapper = conversationWrapper ?: return@launchDefault
                val helper = wrapper.conversationHelper ?: return@launchDefault
                // A stored read-to index above 0 becomes the split point plus one. For example, 4
                // gives 5. A null or 0 index falls back to the message count, for example 12 for
                // twelve messages.
                val readTo = helper.getReadToIndexToDisplayAsync()?.execute().takeIf { it != null && it > 0 }?.plus(1)
                    ?: wrapper.conversationDTO.messages.size
                // A null message list ends the coroutine without posting anything, so observers
                // keep their previous state.
                val messagesItems = helper.getMessagesToDisplayAsync()?.execute() ?: return@launchDefault
                conversationMessagesState.postValue(
                    ConversationMessagesState.Loaded(
                        messagesItems,
                        readTo
                    )
                )
            } catch (ex: Exception) {
                // Any exception from the helper calls becomes a single Error state with no
                // details. postValue is used because this code runs inside launchDefault and
                // postValue may be called from any thread.
                conversationMessagesState.postValue(ConversationMessagesState.Error)
            }
        }
    }

    /**
     * Returns null without a network call when no conversation is loaded or it has no companyId.
     * The setting id may be null.
     */
    suspend fun getConvCompanySetting(): CompanyConnectionSettingDTO? =
        conversationWrapper?.conversationDTO?.companyId?.let { companyId ->
            companyConnectionSettingsUseCase.fetch(
                FetchRemoteCompanyConnectionSettingUseCase.Params(
                    companyId,
                    conversationWrapper?.conversationDTO?.companySettingId
                )
            )
        }

    fun checkInviteDeeplink(deepLinkString: String?) = if (deepLinkString != null) {
        // Returns true only when all of these hold: the link is non-null, the helper asks for the
        // leave dialog, the parsed link is valid, its is_invite query value is exactly "true", and
        // the conversation is shown as a CONVERSATION. When the leave dialog is not wanted, the
        // link is not parsed at all.
        val showLeaveDialog = conversationWrapper?.conversationHelper?.showLeaveDialog() ?: false
        showLeaveDialog && URLDecodingDeepLinkParser.urlDecoding().parse(deepLinkString).let { deepLinkDTO ->
            deepLinkDTO.isValid &&
                    deepLinkDTO.queryParams["is_invite"] == "true" &&
                    conversationWrapper?.conversationDTO?.presentation == ConversationPresentation.CONVERSATION
        }
    } else false

    fun getUnreadMessagesCount(): Int = conversationWrapper?.conversationDTO?.let {
        // Counts the messages after the read-to index. For example, 10 messages with readToIndex 6
        // give 10 - 6 - 1 = 3. With no loaded conversation the count is 0.
        it.messages.size - it.readToIndex - 1
    } ?: 0

    /**
     * The shown flag is cached per conversation id. With no loaded conversation, the method
     * reports not shown, and setMemberJoinShown does nothing.
     */
    fun isMemberJoinShown(): Boolean = conversationWrapper?.conversation?.fId?.let {
        ConversationCacheManager.isJoinInfoShown(it)
    } ?: false

    fun setMemberJoinShown() {
        val conversationId = conversationWrapper?.conversation?.fId ?: return
        ConversationCacheManager.cacheJoinInfoShown(conversationId)
    }

    fun handleIntegrationPass(deepLink: String) {
        val wrapper = conversationWrapper ?: return
        // The source is removed before it is added again. MediatorLiveData rejects adding a source
        // that is already present with a different observer, so this lets the method be called
        // repeatedly. Results then go to onParseComplete.
        integrationPassState.removeSource(integrationPassUseCase.getLiveData())
        integrationPassState.addSource(integrationPassUseCase.getLiveData(), ::onParseComplete)
        scope.launchDefault {
            integrationPassUseCase.execute(
                IntegrationPassUseCase.Params(
                    deepLink,
                    wrapper.conversationDTO,
                    wrapper.conversationHelper!!
                )
            )
        }
    }

    fun sendActivationEmailToUser() {
        // Reads the stored user email, with an empty default, on the calling thread. The outcome
        // comes back through the activation email LiveData attached in init.
        val userEmail = SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")!!
        scope.launchDefault {
            activationEmailUseCase.execute(
                ActivationEmailUseCase.Params(
                    userEmail
                )
            )
        }
    }

    /**
     * Returns false whenever no conversation or helper is loaded.
     */
    fun canActAsTeam(): Boolean = conversationWrapper?.conversationHelper?.getCanActAsTeam() ?: false

    fun actAsTeam() {
        // Switching identity happens synchronously in the helper. On failure, the exception is
        // logged and the screen gets ShowError instead of a crash.
        try {
            conversationWrapper?.conversationHelper?.actAsTeam()
        } catch (ex: Exception) {
            ex.log()
            fetchConversationState.value = FetchConversationState.ShowError
        }
    }

    fun actAsMember() {
        try {
            // Also called from onConversationChanged after a team participant add. That call
            // happens on the main thread inside the collector.
            conversationWrapper?.conversationHelper?.actAsMember()
        } catch (ex: Exception) {
            ex.log()
            fetchConversationState.value = FetchConversationState.ShowError
        }
    }

    fun isTeamMemberIdentityParticipant() = conversationWrapper?.conversationHelper?.isTeamMemberIdentityParticipant() ?: false

    /**
     * Returns an empty string when no conversation or helper is loaded.
     */
    fun getCurrentSenderId() = (conversationWrapper?.conversationHelper?.senderId) ?: ""

    fun addTeamUserAsParticipant() {
        // Reading userCompany may fetch it first, and a null company skips the invite. The company
        // is invited as a COMPANY participant with the ADMIN role, its main contact email and the
        // team company. Passing true for isTeamParticipant makes the later results report a team
        // add and switch the view back to member.
        userCompany?.let { company ->
            addParticipants(
                listOf(
                    ParticipantInviteInfo(
                        Participant(
                            company.fId, company.companyName, ParticipantType.COMPANY
                        ), Role.ADMIN, company.mainContact?.email, teamCompany
                    )
                ), null, true
            )
        }
    }

    fun selectInlineOption(identifier: String, option: String) {
        val helper = conversationWrapper?.conversationHelper ?: return
        scope.launchDefault {
            // The helper is captured before launching, so a null helper stops the call before any
            // coroutine starts.
            selectInlineOptionUseCase.execute(identifier, option, helper)
        }
    }

    /**
     * Returns false when the document is missing, its Realm object is no longer valid, or it is
     * marked deleted.
     */
    fun isDocValid(documentId: String): Boolean = fetchDocByIdUseCase.fetch(documentId)?.run { isValid() && !deleted } == true
    // endregion

    // region Internal
    fun onCompanyChanged(result: FetchCompanyUseCase.Result) {
        // Called from the main-thread collector, so it sets .value directly. A company fetched for
        // a newly loaded conversation is also reported here and overwrites conversationCompany.
        when (result) {
            is FetchCompanyUseCase.Result.Loaded -> {
                conversationCompany = result.company
                fetchCompanyState.value = FetchCompanyState.Loaded(result.company!!)
            }

            is FetchCompanyUseCase.Result.NotFound -> {
                fetchCompanyState.value = FetchCompanyState.NotFound
            }

            else -> {
                // Not Handled
            }
        }
    }

    // Loaded results arriving within a second of the last applied update are ignored
    suspend fun onConversationChanged(result: FetchConversationUseCase.Result) {
        when (result) {

            is FetchConversationUseCase.Result.Loaded -> {
                // While the window is open, the whole result is dropped. Wrapper, company and
                // state all keep their previous values.
                if (recentlyUpdated()) return
                conversationWrapper = result.conversationWrapper
                i18NHelper = result.conversationWrapper.conversationHelper.i18NHelper
                // Switching to Dispatchers.Default suspends this collector, so the next result is
                // not handled until the company has been fetched. The fetch is run before the
                // company is read back by id, and a null companyId leaves conversationCompany
                // null.
                conversationCompany = result.conversationWrapper.conversation.companyId?.let {
                    withContext(Dispatchers.Default) {
                        fetchCompanyUseCase.execute(FetchCompanyUseCase.Params(it))
                        fetchCompanyUseCase.fetchCompanyById(it)
                    }
                }
                fetchConversationState.value = FetchConversationState.Loaded(result.conversationWrapper.conversation)
                // The timestamp is taken after the new state is published. The window therefore
                // counts from the moment the screen received this conversation.
                lastUpdate = SystemClock.elapsedRealtime()
                // A pending team participant add completes here. The view switches back to member,
                // then the flag is cleared so later reloads do not switch again.
                if (addingTeamParticipant) {
                    actAsMember()
                    addingTeamParticipant = false
                }
            }
            is FetchConversationUseCase.Result.NotFound -> {
                // Clearing the wrapper makes the actions that depend on it do nothing until
                // another conversation loads.
                conversationWrapper = null
                conversationCompany = null
                fetchConversationState.value = FetchConversationState.NotFound
            }

            is FetchConversationUseCase.Result.Loading -> {
                // Within the window, Loading is not shown, so a reload right after a Loaded result
                // does not briefly put the screen back into a loading state.
                if (!recentlyUpdated()) {
                    fetchConversationState.value = FetchConversationState.Loading
                }
            }

            is FetchConversationUseCase.Result.Error -> {
                fetchConversationState.value = FetchConversationState.ShowError
            }

            else -> {
                // Not Handled
            }
        }
    }

    /**
     * Uses milliseconds since boot, so changes to the wall clock do not affect it. For example,
     * lastUpdate 50000 and now 50700 give 700 < 1000, which is recent, while now 51200 is not.
     */
    fun recentlyUpdated() = SystemClock.elapsedRealtime() - lastUpdate < 1000L

    fun onParseComplete(result: IntegrationPassUseCase.StepResult) {
        // Only Complete and Next reach the screen. Any other step result leaves the previous state
        // in place.
        when (result) {
            is IntegrationPassUseCase.StepResult.Complete -> {
                integrationPassState.value = IntegrationPassState.Complete
            }

            is IntegrationPassUseCase.StepResult.Next -> {
                integrationPassState.value = IntegrationPassState.NextStep(result.stepUrl)
            }

            else -> {
                // Not Handled
            }
        }
    }

    fun onSendEmailResult(result: ActivationEmailUseCase.Result) {
        // Each outcome is wrapped in a new Event, so the same outcome arriving twice is delivered
        // as two separate values. The error keeps the possibly null throwable from the result.
        when (result) {
            is ActivationEmailUseCase.Result.NoNetwork -> {
                sendEmailState.value = Event(SendActivationEmailState.NoNetwork)
            }

            is ActivationEmailUseCase.Result.EmailSent -> {
                sendEmailState.value = Event(SendActivationEmailState.EmailSent)
            }

            is ActivationEmailUseCase.Result.AlreadyActive -> {
                sendEmailState.value = Event(SendActivationEmailState.UserAlreadyActive)
            }

            is ActivationEmailUseCase.Result.NotFound -> {
                sendEmailState.value = Event(SendActivationEmailState.UserNotFound)
            }

            is ActivationEmailUseCase.Result.Error -> {
                sendEmailState.value = Event(SendActivationEmailState.Error(result.e))
            }
            else -> {
                // Not handled
            }
        }
    }

    fun onAddParticipantResult(result: AddParticipantsUseCase.Result) {
        // postValue is used here even though the collector runs on the main thread. The Success
        // branch reads addingTeamParticipant but does not reset it.
        when (result) {
            is AddParticipantsUseCase.Result.NoNetwork -> {
                addParticipantState.postValue(Event(AddParticipantState.NoNetwork))
            }

            is AddParticipantsUseCase.Result.Error -> {
                addParticipantState.postValue(Event(AddParticipantState.Error))
            }

            is AddParticipantsUseCase.Result.Success -> {
                addParticipantState.postValue(Event(if (addingTeamParticipant) AddParticipantState.TeamParticipantAdded else AddParticipantState.ParticipantsAdded))
            }
            else -> {
                // Not handled
            }
        }
    }

    fun onSyncProgress(syncProgress: SyncProgressNotifier.SyncProgress) {
        // Forwards each sync progress value unchanged while the state is observed.
        syncProgressState.value = syncProgress
    }

    override fun onCleared() {
        // Cancelling the scope stops the three collectors and any launched work that is still
        // running. The references are then cleared.
        super.onCleared()
        scope.cancel()
        conversationWrapper = null
        conversationCompany = null
    }
    // endregion

    // region Typings
    sealed class FetchCompanyState {
        /**
         * The company is non-null here, and onCompanyChanged enforces this with !! when it builds
         * the state.
         */
        data class Loaded(val company: Company) : FetchCompanyState()
        object NotFound : FetchCompanyState()
    }

    sealed class FetchConversationState {
        /**
         * Holds the Conversation from the wrapper, not the wrapper itself. The view reads the
         * wrapper through conversationWrapper.
         */
        data class Loaded(val conversation: Conversation) : FetchConversationState()
        object Loading : FetchConversationState()
        data object ShowError : FetchConversationState()
        object NotFound : FetchConversationState()
    }

    sealed class AddParticipantState {
        /**
         * Each value reaches the screen wrapped in Event through addParticipantState.
         * TeamParticipantAdded is chosen when addingTeamParticipant is set at the time of the
         * result.
         */
        object NoNetwork : AddParticipantState()
        object Error : AddParticipantState()
        object ParticipantsAdded : AddParticipantState()
        object TeamParticipantAdded : AddParticipantState()
    }

    sealed class IntegrationPassState {
        object Complete : IntegrationPassState()
        /**
         * Carries the URL of the next step from the integration pass result for the screen to
         * open.
         */
        data class NextStep(val stepUrl: String) : IntegrationPassState()
    }

    sealed class ConversationMessagesState {
        object Error : ConversationMessagesState()
        /**
         * unreadIndex is the readTo value computed in getConversationMessages, either the read-to
         * index plus one or the message count.
         */
        data class Loaded(val messages: List<MessageDTO>, val unreadIndex: Int) : ConversationMessagesState()
    }

    sealed class SendActivationEmailState {
        /**
         * Covers every outcome mapped in onSendEmailResult. Only Error carries data, and its
         * throwable may be null.
         */
        object UserNotFound : SendActivationEmailState()
        object UserAlreadyActive : SendActivationEmailState()
        object EmailSent : SendActivationEmailState()
        object NoNetwork : SendActivationEmailState()
        data class Error(val e: Throwable?) : SendActivationEmailState()
    }
    // endregion
}
