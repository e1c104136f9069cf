/*
 * Backs a company detail screen by passing user requests to domain use cases and turning their
 * results into screen-level sealed states. Suspend methods such as fetchCompany or acceptInvite
 * only start a use case and return nothing. Each outcome arrives later on that use case's result
 * flow. The init block collects those flows, maps each value through a private on… handler and
 * emits it into a private MutableSharedFlow, which the screen reads through a read-only SharedFlow
 * property. Plain functions such as getCompanyById and the two fetch-returning suspend functions
 * give their answer directly instead. onCleared releases some of the use cases when the view model
 * goes away.
 */
package com.dorbenor.shared.clients.presentation.viewModels.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionsUseCase
import com.dorbenor.shared.clients.domain.companies.AddCompanyContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateMainContactUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateContactConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Every dependency is a use case, and each public method forwards to one of them. The view model
 * keeps no cached data of its own apart from the event flows below.
 */
class CompanyDetailViewModel(
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val updateMainContactUseCase: UpdateMainContactUseCase,
    private val redeemLinkUseCase: FetchRedeemLinkUseCase,
    private val signupCompanyUseCase: FetchSignupCompanyUseCase,
    private val fetchCompanyDocumentsUseCase: FetchCompanyDocumentsUseCase,
    private val fetchCompanyConversationsUseCase: FetchConversationListUseCase,
    private val fetchContactUseCase: FetchContactUseCase,
    private val addCompanyContactUseCase: AddCompanyContactUseCase,
    private val updateContactUseCase: UpdateContactUseCase,
    private val acceptInviteUseCase: AcceptInviteUseCase,
    private val rejectInviteUseCase: RejectInviteUseCase,
    private val fetchInviteInfoUseCase: FetchInviteInfoUseCase,
    private val activationEmailUseCase: ActivationEmailUseCase,
    private val createContactConversationUseCase: CreateContactConversationUseCase,
    private val fetchCompanyActionsUseCase: FetchCompanyActionsUseCase,
    private val createActionConversationUseCase: CreateActionConversationUseCase,
    private val createMaintanceConversationUseCase: CreateMaintenanceConversationUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase,
    private val fetchActionConversationsUseCase: FetchActionConversationsUseCase
) : ViewModel() {

    /**
     * Each flow is built lazily, on first access by either its handler or its public getter, so
     * both sides always share one instance. With replay 0, a value emitted while no screen is
     * collecting is dropped rather than stored. For example, a Loaded emitted before the screen
     * subscribes is never seen later. extraBufferCapacity = 1 lets one value wait for a slow
     * collector without suspending the emitting handler.
     */
    private val fetchCompanyState by lazy {
        MutableSharedFlow<FetchCompanyState>(extraBufferCapacity = 1)
    }

    private val fetchContactState by lazy {
        MutableSharedFlow<FetchContactState>(extraBufferCapacity = 1)
    }

    private val fetchInviteInfoState by lazy {
        MutableSharedFlow<FetchInviteInfoState>(extraBufferCapacity = 1)
    }

    private val sendEmailState by lazy {
        MutableSharedFlow<SendActivationEmailState>(extraBufferCapacity = 1)
    }

    private val rejectInviteState by lazy {
        MutableSharedFlow<RejectInviteState>(extraBufferCapacity = 1)
    }

    private val acceptInviteState by lazy {
        MutableSharedFlow<AcceptInviteState>(extraBufferCapacity = 1)
    }

    private val createConvState by lazy {
        MutableSharedFlow<CreateContactConversationState>(extraBufferCapacity = 1)
    }

    private val createActionConvState by lazy {
        MutableSharedFlow<CreateActionConversationState>(extraBufferCapacity = 1)
    }

    private val fetchActionsState by lazy {
        MutableSharedFlow<FetchActionsState>(extraBufferCapacity = 1)
    }

    private val createMaintenanceConvState by lazy {
        MutableSharedFlow<CreateMaintenanceConversationState>(extraBufferCapacity = 1)
    }

    /**
     * Exposed as SharedFlow so callers get the collection side only, while emits stay inside this
     * class.
     */
    val fetchCompanyStateFlow: SharedFlow<FetchCompanyState>
        get() = fetchCompanyState

    val sendActivationEmailState: SharedFlow<SendActivationEmailState>
        get() = sendEmailState

    val rejectInviteStateFlow: SharedFlow<RejectInviteState>
        get() = rejectInviteState

    val acceptInviteStateFlow: SharedFlow<AcceptInviteState>
        get() = acceptInviteState

    val inviteInfoState: SharedFlow<FetchInviteInfoState>
        get() = fetchInviteInfoState

    val createConversationState: SharedFlow<CreateContactConversationState>
        get() = createConvState

    val fetchActionsStateFlow: SharedFlow<FetchActionsState>
        get() = fetchActionsState

    val createActionConversationState: SharedFlow<CreateActionConversationState>
        get() = createActionConvState

    val createMaintenanceConversationState: SharedFlow<CreateMaintenanceConversationState>
        get() = createMaintenanceConvState

    /**
     * Fire-and-forget. The company, or NotFound, is delivered through fetchCompanyStateFlow by
     * onFetchCompanyResult, not returned here.
     */
    suspend fun fetchCompany(companyId: String) {
        fetchCompanyUseCase.execute(FetchCompanyUseCase.Params(companyId))
    }

    /**
     * Synchronous lookup through the use case. Whether null means "unknown id" or "not yet loaded"
     * is decided by FetchCompanyUseCase.
     */
    fun getCompanyById(companyId: String): Company? {
        return fetchCompanyUseCase.fetchCompanyById(companyId)
    }

    fun getContactById(contactId: String): Contact? {
        return fetchContactUseCase.fetchContactById(contactId)
    }

    /**
     * Returns the stored signup company id, or null as the use case reports it. Nothing is emitted
     * on any flow.
     */
    fun fetchSignUpCompanyId(): String? {
        return signupCompanyUseCase.fetch()
    }

    /**
     * A null contact is passed to the use case unchanged. This view model exposes no state flow
     * for the outcome.
     */
    suspend fun updateMainContact(companyId: String, contact: Contact?) {
        updateMainContactUseCase.execute(
            UpdateMainContactUseCase.Params(
                companyId, contact
            )
        )
    }

    /**
     * Returns synchronously. Unlike fetchCompany, no result flow is involved.
     */
    fun getDocumentsForCompany(company: Company): List<Document> {
        return fetchCompanyDocumentsUseCase.fetch(company)
    }

    /**
     * This shares its use case with getSharedSpacesForCompany. Only the presentation differs:
     * CONVERSATION here versus DORBENOR_SPACE there, both filtered by the company's fId.
     */
    fun getConversationsForCompany(company: Company): List<ConversationWrapper> {
        return fetchCompanyConversationsUseCase.fetch(
            FetchConversationListUseCase.Params(
                ConversationPresentation.CONVERSATION,
                company.fId
            )
        )
    }

    fun getSharedSpacesForCompany(company: Company): List<ConversationWrapper> {
        return fetchCompanyConversationsUseCase.fetch(
            FetchConversationListUseCase.Params(
                ConversationPresentation.DORBENOR_SPACE,
                company.fId
            )
        )
    }

    /**
     * Synchronous, and may be null as the use case decides.
     */
    fun getRedeemLink(): String? {
        return redeemLinkUseCase.fetch()
    }

    /**
     * The answer comes back through inviteInfoState as Success, NoNetwork or Error.
     */
    suspend fun getInviteInfo(conversationToken: String) {
        fetchInviteInfoUseCase.execute(FetchInviteInfoUseCase.Params(conversationToken))
    }

    /**
     * The return type is inferred from the use case's fetch. The caller suspends until the setting
     * is available, instead of receiving it through a flow.
     */
    suspend fun getCompanyConnectionSetting(companyId: String, companySettingId: String?) =
        fetchRemoteCompanyConnectionSettingUseCase.fetch(
            FetchRemoteCompanyConnectionSettingUseCase.Params(
                companyId, companySettingId
            )
        )

    /**
     * The outcome is reported on sendActivationEmailState, which covers sent, already active, not
     * found, no network and error.
     */
    suspend fun sendActivationEmailToUser(userEmail: String) {
        activationEmailUseCase.execute(ActivationEmailUseCase.Params(userEmail))
    }

    /**
     * The password is optional and is passed through as given. A TanRequired result on
     * acceptInviteStateFlow tells the screen that more input is needed before acceptance succeeds.
     */
    suspend fun acceptInvite(inviteDTO: InvitationInformationDTO, pswd: String?) {
        acceptInviteUseCase.execute(
            AcceptInviteUseCase.Params(
                inviteDTO,
                pswd
            )
        )
    }

    /**
     * The id, token and optional password go to the use case in this order. A Success carries back
     * the conversation id.
     */
    suspend fun rejectInvite(id: String, token: String, pswd: String?) {
        rejectInviteUseCase.execute(
            RejectInviteUseCase.Params(
                id,
                token,
                pswd
            )
        )
    }

    /**
     * No state flow is wired for this use case here. Any feedback depends on what the use case
     * does itself.
     */
    suspend fun addContact(company: Company, contactInfo: ContactInfo) {
        addCompanyContactUseCase.execute(
            AddCompanyContactUseCase.Params(
                company,
                contactInfo
            )
        )
    }

    /**
     * The existing contact and the new ContactInfo are passed together, and the use case applies
     * the change.
     */
    suspend fun updateContact(contact: Contact, contactInfo: ContactInfo) {
        updateContactUseCase.execute(
            UpdateContactUseCase.Params(
                contact,
                contactInfo
            )
        )
    }

    /**
     * The subject and company id build the contact conversation. Success or Error arrives on
     * createConversationState.
     */
    suspend fun createConversation(subject: String, companyId: String) {
        createContactConversationUseCase.execute(
            CreateContactConversationUseCase.Params(
                subject,
                companyId
            )
        )
    }

    /**
     * Results stream through fetchActionsStateFlow, including Loading, so the screen can show
     * progress before the list arrives.
     */
    suspend fun fetchCompanyActions(companyId: String) {
        fetchCompanyActionsUseCase.execute(
            FetchCompanyActionsUseCase.Params(
                companyId
            )
        )
    }

    /**
     * Loading, Success or Error for this request is published on createActionConversationState.
     */
    suspend fun createActionConversation(action: ActionDescriptionDTO) {
        createActionConversationUseCase.execute(
            CreateActionConversationUseCase.Params(action)
        )
    }

    /**
     * The contact id comes first, then the company id, matching the Params order. The result
     * appears on createMaintenanceConversationState.
     */
    suspend fun createMaintenanceConversation(contactId: String, companyId: String) {
        createMaintanceConversationUseCase.execute(
            CreateMaintenanceConversationUseCase.Params(contactId, companyId)
        )
    }

    /**
     * Like getCompanyConnectionSetting, this suspends and returns the use case's answer directly.
     * The email is optional and passed as given.
     */
    suspend fun fetchActionConversations(
        companyId: String,
        actionId: String,
        email: String?
    ) = fetchActionConversationsUseCase.fetch(
        FetchActionConversationsUseCase.Params(
            companyId,
            actionId,
            email
        )
    )

    /**
     * Synchronous lookup by id, which may return null.
     */
    fun fetchConversation(id: String): ConversationWrapper? {
        return fetchConversationUseCase.fetchConversation(id)
    }

    /**
     * Only Loaded and NotFound reach the screen. Any other result type falls into else and emits
     * nothing.
     */
    private suspend fun onFetchCompanyResult(result: FetchCompanyUseCase.Result) {
        when (result) {
            is FetchCompanyUseCase.Result.Loaded -> fetchCompanyState.emit(FetchCompanyState.Loaded(result.company))

            is FetchCompanyUseCase.Result.NotFound -> {
                fetchCompanyState.emit(FetchCompanyState.NotFound)
            }

            else -> {}
        }
    }

    /**
     * Translates contact lookups into FetchContactState, in the same way as the company handler.
     * Results other than Loaded and NotFound are ignored.
     */
    private suspend fun onFetchContactResult(result: FetchContactUseCase.Result) {
        when (result) {
            is FetchContactUseCase.Result.Loaded -> fetchContactState.emit(
                FetchContactState.Loaded(result.contact)
            )

            is FetchContactUseCase.Result.NotFound -> {
                fetchContactState.emit(FetchContactState.NotFound)
            }

            else -> {}
        }
    }

    /**
     * Maps four use case outcomes one to one and forwards the conversation or error message.
     * Anything else is silently dropped.
     */
    private suspend fun onAcceptInviteStateChange(state: AcceptInviteUseCase.Result) {
        when (state) {
            is AcceptInviteUseCase.Result.NoNetwork -> acceptInviteState.emit(AcceptInviteState.NoNetwork)

            is AcceptInviteUseCase.Result.TanRequired -> acceptInviteState.emit(AcceptInviteState.TanRequired)

            is AcceptInviteUseCase.Result.Success -> acceptInviteState.emit(AcceptInviteState.Success(state.conversation))

            is AcceptInviteUseCase.Result.Error -> acceptInviteState.emit(AcceptInviteState.Error(state.errorMessage))

            else -> {}
        }
    }

    /**
     * The conversation id from Success is kept so the screen can tell which conversation was
     * rejected.
     */
    private suspend fun onRejectInviteStateChange(state: RejectInviteUseCase.Result) {
        when (state) {
            is RejectInviteUseCase.Result.NoNetwork -> rejectInviteState.emit(RejectInviteState.NoNetwork)

            is RejectInviteUseCase.Result.Success -> rejectInviteState.emit(RejectInviteState.Success(state.conversationId))

            is RejectInviteUseCase.Result.Error -> rejectInviteState.emit(RejectInviteState.Error(state.errorMessage))

            else -> {}
        }
    }

    /**
     * The when is an expression with no else, so the compiler requires these three branches to
     * cover every FetchInviteInfoUseCase.Result. Adding a result type there fails compilation here
     * instead of being ignored, and every event produces exactly one emission.
     */
    private suspend fun onInviteInfoStateChange(event: FetchInviteInfoUseCase.Result) {
        val state = when (event) {
            is FetchInviteInfoUseCase.Result.NoNetwork -> FetchInviteInfoState.NoNetwork

            is FetchInviteInfoUseCase.Result.Success -> FetchInviteInfoState.Success(event.invitationInfo, event.invitationText)

            is FetchInviteInfoUseCase.Result.Error -> FetchInviteInfoState.Error(event.errorMessage)
        }
        fetchInviteInfoState.emit(state)
    }

    /**
     * The email use case's AlreadyActive and NotFound are renamed UserAlreadyActive and
     * UserNotFound. Error keeps the nullable throwable from result.e.
     */
    private suspend fun onSendEmailResult(result: ActivationEmailUseCase.Result) {
        when (result) {
            is ActivationEmailUseCase.Result.NoNetwork -> sendEmailState.emit(SendActivationEmailState.NoNetwork)

            is ActivationEmailUseCase.Result.EmailSent -> sendEmailState.emit(SendActivationEmailState.EmailSent)

            is ActivationEmailUseCase.Result.AlreadyActive -> sendEmailState.emit(SendActivationEmailState.UserAlreadyActive)

            is ActivationEmailUseCase.Result.NotFound -> sendEmailState.emit(SendActivationEmailState.UserNotFound)

            is ActivationEmailUseCase.Result.Error -> sendEmailState.emit(SendActivationEmailState.Error(result.e))

            else -> {}
        }
    }

    /**
     * The use case's Error carries nothing forward, because CreateContactConversationState.Error
     * is an object.
     */
    private suspend fun onCreateConvStateChange(result: CreateContactConversationUseCase.Result) {
        when (result) {
            is CreateContactConversationUseCase.Result.Success -> {
                createConvState.emit(CreateContactConversationState.Success(result.conversationDTO))
            }

            is CreateContactConversationUseCase.Result.Error -> {
                createConvState.emit(CreateContactConversationState.Error)
            }

            else -> {}
        }
    }

    /**
     * A subject-less when is used so that Loading is matched with ==, by equality rather than
     * type. A result matching none of the three conditions emits nothing.
     */
    private suspend fun onCreateActionConvStateChange(result: CreateActionConversationUseCase.Result) {
        when {
            result is CreateActionConversationUseCase.Result.Success -> {
                createActionConvState.emit(CreateActionConversationState.Success(result.conversationDTO))
            }

            result is CreateActionConversationUseCase.Result.Error -> {
                createActionConvState.emit(CreateActionConversationState.Error)
            }

            result == CreateActionConversationUseCase.Result.Loading -> {
                createActionConvState.emit(CreateActionConversationState.Loading)
            }
        }
    }

    /**
     * An exhaustive when expression, so every result emits exactly one state.
     */
    private suspend fun onFetchActionStateChange(result: FetchCompanyActionsUseCase.Result) {
        val state = when (result) {
            is FetchCompanyActionsUseCase.Result.Loading -> FetchActionsState.Loading

            is FetchCompanyActionsUseCase.Result.Error -> FetchActionsState.Error

            is FetchCompanyActionsUseCase.Result.NoInternet -> FetchActionsState.NoInternet

            is FetchCompanyActionsUseCase.Result.Loaded -> {
                // An empty list becomes NothingFound rather than an empty Success. For example,
                // actions = [] gives NothingFound, and actions = [a, b] gives Success([a, b]). A
                // Success built here therefore never holds an empty list.
                if (result.actions.isEmpty()) FetchActionsState.NothingFound else FetchActionsState.Success(result.actions)
            }
        }

        fetchActionsState.emit(state)
    }

    /**
     * Success is renamed ConversationCreated for the screen. Other result types besides Success
     * and Error are ignored.
     */
    private suspend fun onMaintenanceConversationCreated(result: CreateMaintenanceConversationUseCase.Result) {
        when (result) {
            is CreateMaintenanceConversationUseCase.Result.Success -> {
                createMaintenanceConvState.emit(CreateMaintenanceConversationState.ConversationCreated(result.conversationDTO))
            }

            is CreateMaintenanceConversationUseCase.Result.Error -> {
                createMaintenanceConvState.emit(CreateMaintenanceConversationState.Error)
            }

            else -> {}
        }
    }

    /**
     * Each result flow gets its own coroutine through the launch extension. collect suspends until
     * its flow ends, so collecting several flows one after another in one coroutine would never
     * reach the later ones if the first never completes.
     */
    init {
        //region Setup result flow collectors
        this.launch {
            // Feeds activation email outcomes into sendEmailState.
            activationEmailUseCase.result.collect { onSendEmailResult(it) }
        }
        this.launch {
            createContactConversationUseCase.result.collect {
                onCreateConvStateChange(
                    it
                )
            }
        }
        this.launch {
            createMaintanceConversationUseCase.result.collect {
                onMaintenanceConversationCreated(it)
            }
        }
        // Pairs with fetchCompany: calling it does nothing visible unless this collector is
        // running.
        this.launch {
            fetchCompanyUseCase.result.collect { onFetchCompanyResult(it) }
        }
        this.launch {
            fetchContactUseCase.result.collect { onFetchContactResult(it) }
        }
        this.launch {
            // Each invite info event reaches the screen, since that handler emits for every case.
            fetchInviteInfoUseCase.result.collect { onInviteInfoStateChange(it) }
        }
        this.launch {
            rejectInviteUseCase.result.collect { onRejectInviteStateChange(it) }
        }
        this.launch {
            acceptInviteUseCase.result.collect { onAcceptInviteStateChange(it) }
        }
        // Drives fetchActionsStateFlow, including the Loading and empty-list mapping.
        this.launch {
            fetchCompanyActionsUseCase.result.collect { onFetchActionStateChange(it) }
        }
        this.launch {
            createActionConversationUseCase.result.collect {
                onCreateActionConvStateChange(
                    it
                )
            }
        }
        //endregion
    }

    /**
     * super.onCleared() runs first, then cleanUp on four use cases: company, conversation list,
     * contact and single conversation. No others are cleaned here.
     */
    override fun onCleared() {
        super.onCleared()
        fetchCompanyUseCase.cleanUp()
        fetchCompanyConversationsUseCase.cleanUp()
        fetchContactUseCase.cleanUp()
        fetchConversationUseCase.cleanUp()
    }

    /**
     * States published after fetchCompany. Loaded holds the company and NotFound has no data.
     */
    sealed class FetchCompanyState {
        data class Loaded(val company: Company) : FetchCompanyState()
        object NotFound : FetchCompanyState()
    }

    sealed class FetchContactState {
        data class Loaded(val contact: Contact) : FetchContactState()
        object NotFound : FetchContactState()
    }

    /**
     * Error keeps the throwable, which may be null, so the screen can decide how to describe it.
     */
    sealed class SendActivationEmailState {
        object EmailSent : SendActivationEmailState()
        object UserNotFound : SendActivationEmailState()
        object UserAlreadyActive : SendActivationEmailState()
        object NoNetwork : SendActivationEmailState()
        data class Error(val e: Throwable?) : SendActivationEmailState()
    }

    /**
     * Both Success and Error carry strings: the rejected conversation id and the error message.
     */
    sealed class RejectInviteState {
        data class Success(val conversationId: String) : RejectInviteState()
        object NoNetwork : RejectInviteState()
        data class Error(val message: String) : RejectInviteState()
    }

    /**
     * Success bundles the invitation DTO with its display text, and the screen uses both before
     * calling acceptInvite or rejectInvite.
     */
    sealed class FetchInviteInfoState {
        data class Success(val inviteDTO: InvitationInformationDTO, val inviteText: String) :
            FetchInviteInfoState()

        object NoNetwork : FetchInviteInfoState()
        data class Error(val message: String) : FetchInviteInfoState()
    }

    /**
     * TanRequired sits alongside Success and Error as a separate case that needs further user
     * input.
     */
    sealed class AcceptInviteState {
        data class Success(val conversation: ConversationDTO) : AcceptInviteState()
        object TanRequired : AcceptInviteState()
        object NoNetwork : AcceptInviteState()
        data class Error(val message: String) : AcceptInviteState()
    }

    sealed class CreateContactConversationState {
        data class Success(val conversationDTO: ConversationDTO) : CreateContactConversationState()
        object Error : CreateContactConversationState()
    }

    /**
     * NothingFound and Success are mutually exclusive. An empty result always maps to
     * NothingFound.
     */
    sealed class FetchActionsState {
        data class Success(val actionList: List<ActionComponentDTO>) : FetchActionsState()
        object Error : FetchActionsState()
        object Loading : FetchActionsState()
        object NoInternet : FetchActionsState()
        object NothingFound : FetchActionsState()
    }

    /**
     * Loading is an object, so every in-progress signal compares equal to the others.
     */
    sealed class CreateActionConversationState {
        data class Success(val conversationDTO: ConversationDTO) : CreateActionConversationState()
        object Error : CreateActionConversationState()
        object Loading : CreateActionConversationState()
    }

    /**
     * ConversationCreated carries the new conversation DTO, and Error has no details.
     */
    sealed class CreateMaintenanceConversationState {
        data class ConversationCreated(val conversationDTO: ConversationDTO) :
            CreateMaintenanceConversationState()

        object Error : CreateMaintenanceConversationState()
    }


}
