/*
 * Drives the flow of picking contacts or conversations and then creating a conversation, creating
 * a shared space, or sharing documents into existing conversations. The UI writes selection state
 * into mutable fields: companies, invited emails, participants, contact type and selected
 * conversations. reset clears most of it. Commands hand work to use cases and return without a
 * result. Each use case reports back on its own result flow, which init collects, maps to this
 * class's sealed state types and re-emits on a public SharedFlow. Company searches and
 * recent-company fetches both pass the exclusion list that setExcludedParticipants builds, so that
 * method should run before them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.launchDefault
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Role
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * All collaborators are injected, and onCleared calls cleanUp on the seven use cases that init
 * subscribes to or that hold conversation data.
 */
class ContactOrConversationViewModel constructor(
    private val fetchAllConnectedCompaniesUseCase: FetchAllConnectedCompaniesUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val createSimpleShareConversationUseCase: CreateSimpleShareConversationUseCase,
    private val addConversationUseCase: AddConversationUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase,
    private val fetchConversationsListUseCase: FetchConversationListUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase,
    private val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase,
    private val teamInfoProvider: TeamLoginInfoProvider,
    private val syncStatusProvider: SyncStatusProvider,
) : ViewModel() {
    private var conversationId: String? = null
    private var fileeBotId: String? = null
    /**
     * When non-null, this narrows both the connected-company search and the recent-companies fetch
     * to this contact type; reset does not clear it.
     */
    internal var selectedContactType: ContactType? = null
    /**
     * Keyed by company id; LinkedHashMap keeps insertion order, so getSelectedCompaniesValues
     * returns companies in the order they were picked. The private setter lets callers mutate the
     * map but not replace it.
     */
    internal var selectedCompanies: LinkedHashMap<String, CompanyInfo> = LinkedHashMap()
        private set
    /**
     * removeSelection falls back to this set when the id it gets is not a selected company id.
     */
    internal var invitedEmails: HashSet<String> = HashSet()
        private set
    internal var filteredCompanies: List<CompanyInfo> = listOf()
    /**
     * reset puts this exact initial value back.
     */
    internal var searchContactQuery: String = "<some-dummy-search>"
    internal var inviteList: List<ParticipantInviteInfo> = emptyList()

    /* This list is passed to every fetch call to the [FetchAllConnectedCompaniesUseCase] to exclude
     companies from search results.*/
    private val excludeCompaniesList = mutableListOf<String>()

    /**
     * Starts as a sort by date and is the sort passed to both getSharedSpaces and
     * getParticipantConversations.
     */
    private var currentSortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date)

    private var selectedConversationList: MutableList<ConversationDTO> = mutableListOf()
    /**
     * This exposes the backing list itself as a read-only List, not a copy, so later add or clear
     * calls are visible through it.
     */
    internal val selectedConversations: List<ConversationDTO>
        get() = selectedConversationList
    /**
     * Keyed by participant id; getParticipantsForFutureConv reads these keys to describe the
     * conversation that is about to be created.
     */
    internal var selectedParticipants: MutableMap<String, ParticipantInviteInfo> = mutableMapOf()
        private set

    /**
     * Calls fetch directly and returns its answer, bypassing the result flow. It is true when at
     * least one conversation matches the selected participants plus the user's own company.
     */
    fun hasExistingConversations(): Boolean =
        fetchConversationsListUseCase.fetch(
            FetchConversationListUseCase.Params(
                presentation = ConversationPresentation.CONVERSATION,
                participantIds = getParticipantsForFutureConv()
            )
        ).isNotEmpty()


    /**
     * Outcome of creating a conversation together with shared documents, published on
     * shareConversationState.
     */
    sealed class CreateConversationState {
        data class Success(val conversation: ConversationDTO) : CreateConversationState()
        object Error : CreateConversationState()
    }
    /**
     * Outcome of creating a conversation or shared space without documents; Created carries the
     * new DTO.
     */
    sealed class AddConversationState {
        data class Created(val convDTO: ConversationDTO) : AddConversationState()
        object Error : AddConversationState()
    }
    sealed class FetchAllConnectedCompaniesState {
        object Loading : FetchAllConnectedCompaniesState()
        data class Loaded(val companies: List<Company>) : FetchAllConnectedCompaniesState()
        /**
         * Carries the query that produced the companies, alongside the list itself.
         */
        data class LoadedSearchResults(
            val companies: List<Company>,
            val searchQuery: String
        ) : FetchAllConnectedCompaniesState()
        object Error : FetchAllConnectedCompaniesState()
    }

    /**
     * ConversationRoles includes allowed second authentication factors; SharedSpaceRoles has none,
     * matching the two branches of getConversationRoles.
     */
    sealed class GetConversationRolesState {
        data class ConversationRoles(
            val roles: List<Role>,
            val authFactors: List<AuthenticationFactor>,
            val defaultRole: Role
        ) : GetConversationRolesState()
        data class SharedSpaceRoles(
            val roles: List<Role>,
            val defaultRole: Role
        ) : GetConversationRolesState()
        object Error : GetConversationRolesState()
    }

    /**
     * Empty and NothingFound both mean no items. Empty comes from a plain load, while NothingFound
     * comes from a search and keeps its query.
     */
    sealed class FetchConversationsState {
        object Loading : FetchConversationsState()
        data class Loaded(val conversations: List<ConversationWrapper>) : FetchConversationsState()
        data class NothingFound(val searchQuery: String) : FetchConversationsState()
        data class LoadedSearchResults(
            val searchResults: List<ConversationWrapper>,
            val searchQuery: String
        ) : FetchConversationsState()
        object Empty : FetchConversationsState()
        object Error : FetchConversationsState()
    }




    sealed class FetchRecentCompaniesState {
        object Loading : FetchRecentCompaniesState()
        data class Loaded(val companies: List<Company>) : FetchRecentCompaniesState()
        data class LoadedFiltered(val companies: List<Company>, val contactType: ContactType?) : FetchRecentCompaniesState()
        object Error : FetchRecentCompaniesState()
    }

    /**
     * MutableSharedFlow() has no replay and no buffer. emit suspends until every current
     * subscriber has taken the value, and a value emitted while nobody collects is lost, so the UI
     * must subscribe before triggering a command.
     */
    private val createConversationStateFlow: MutableSharedFlow<CreateConversationState> by lazy { MutableSharedFlow() }
    /*
       When a new conversation is created by user, the flow emits the result of the conversation creation.
     */
    val shareConversationState: SharedFlow<CreateConversationState>
        get() = createConversationStateFlow

    private val fetchAllConnectedCompaniesFlow: MutableSharedFlow<FetchAllConnectedCompaniesState> by lazy { MutableSharedFlow() }
    /*
        When the connected companies are fetched, the flow emits the results.
     */
    val fetchAllConnectedCompaniesState : SharedFlow<FetchAllConnectedCompaniesState>
        get() = fetchAllConnectedCompaniesFlow

    private val fetchConversationRoleStateFlow: MutableSharedFlow<GetConversationRolesState> by lazy { MutableSharedFlow() }
    /*
        When the assignable roles for a conversation are fetched, the flow emits the results.
    */
    val conversationRoleState: SharedFlow<GetConversationRolesState>
        get() = fetchConversationRoleStateFlow

    private val addConversationStateFlow: MutableSharedFlow<AddConversationState> by lazy { MutableSharedFlow() }
    /*
        When a new conversation or shared space is created, the flow emits the results.
     */
    val addConversationState: SharedFlow<AddConversationState>
        get() = addConversationStateFlow

    private val fetchConversationsStateFlow: MutableSharedFlow<FetchConversationsState> by lazy { MutableSharedFlow() }
    /*
    When the list of conversations of the user is fetched, the flow will emit the results.
     */
    val conversationsState: SharedFlow<FetchConversationsState>
        get() = fetchConversationsStateFlow

    private val fetchRecentCompaniesStateFlow: MutableSharedFlow<FetchRecentCompaniesState> by lazy { MutableSharedFlow() }
    /*
       When the list of recent companies is fetched, this flow will emit the results.
     */
    val recentCompaniesState: SharedFlow<FetchRecentCompaniesState>
        get() = fetchRecentCompaniesStateFlow


    /**
     * Fetched once, on first access, and then cached for the life of the view model.
     */
    val signupCompanyId : String? by lazy { fetchSignupCompanyUseCase.fetch() }

    /**
     * Each of the five launches collects one use case's result flow and forwards every item to the
     * matching handler below. This is how command outcomes reach the public flows.
     */
    init {
        launch {
            createSimpleShareConversationUseCase.result.collect {
                onConversationCreationStateChanged(it)
            }
        }
        launch {
            addConversationUseCase.result.collect {
                onAddConvStateChange(it)
            }
        }

        launch {
            fetchConversationsListUseCase.result.collect {
                onFetchConversationStateChange(it)
            }
        }

        launch {
            fetchAllConnectedCompaniesUseCase.result.collect{
                onConnectedCompaniesStateChanged(it)
            }
        }

        launch {
            fetchRecentCompaniesUseCase.result.collect {
                onRecentCompaniesStateChange(it)
            }
        }
    }

    /**
     * Matches arrive later as LoadedSearchResults on the conversation list result flow and surface
     * as LoadedSearchResults or NothingFound on conversationsState.
     */
    suspend fun searchConversation(query : String) {
        fetchConversationsListUseCase.searchConversation(query)
    }

    suspend fun cancelSearchConversation() {
        fetchConversationsListUseCase.cancelSearch()
    }

    fun isSearchConvActive() = fetchConversationsListUseCase.isSearchActive()


    fun getSelectedCompaniesValues() = selectedCompanies.values

    /**
     * Tries the company map first. remove returns the non-null removed CompanyInfo, so the elvis
     * fallback runs only when the id is not a company key. Example: "x@y" is not a key, so it is
     * removed from invitedEmails instead. The participant entry is removed in either case.
     */
    fun removeSelection(fId: String) {
        selectedCompanies.takeIf { it.containsKey(fId) }?.run {
            remove(fId)
        } ?: invitedEmails.remove(fId)
        selectedParticipants.remove(fId)
    }

    /**
     * Runs on launchDefault and returns at once; results flow through
     * onConnectedCompaniesStateChanged into fetchAllConnectedCompaniesState. The contact type
     * argument is passed only when one is selected.
     */
    fun fetchAllConnectedCompanies(query: String, sortCriteria: SortCriteria) {
        launchDefault {
            selectedContactType?.let {
                fetchAllConnectedCompaniesUseCase.searchOffline(query, excludeCompaniesList, sortCriteria, it)
            } ?: run {
                fetchAllConnectedCompaniesUseCase.searchOffline(query, excludeCompaniesList, sortCriteria)
            }
        }
    }

    /**
     * Sets the excluded participants required for search
     *
     */
     fun setExcludedParticipants(conversationId: String?, dorbenorBotID: String?) {
        this.conversationId = conversationId
        this.fileeBotId = dorbenorBotID
        // Existing participants are looked up synchronously through getParticipantIds, so people
        // already in the conversation do not show up as candidates.
        conversationId?.let {
            excludeCompaniesList.addAll(getParticipantIds(it))
        }

        dorbenorBotID?.let {
            excludeCompaniesList.add(it)
        }

        // The user's own company id is excluded only when it is non-empty; the team id is excluded
        // whenever the provider returns one.
        if (teamInfoProvider.getUserCompanyId().isNotEmpty()) {
            excludeCompaniesList.add(teamInfoProvider.getUserCompanyId())
        }

        teamInfoProvider.getTeamId()?.let {
            excludeCompaniesList.add(it)
        }

    }
    /**
     * Creates a new conversation and shares the specified list of documents.
     *
     * @param participantInviteInfo List of participants.
     * @param invitationMessage Invitation Message.
     * @param documentIds List of documents to be shared with the participants.
     */
    suspend fun createConversation(
        participantInviteInfo: List<ParticipantInviteInfo>,
        invitationMessage: String?,
        documentIds: List<String>,
        title: String
    ) {
        // Document ids are resolved to DTOs synchronously before the use case runs. The outcome
        // arrives on shareConversationState, not as a return value.
        createSimpleShareConversationUseCase.execute(
            CreateSimpleShareConversationUseCase.Params(
                participantInviteInfos = participantInviteInfo,
                invitationMessage = invitationMessage,
                documents = fetchDocByIdUseCase.fetch(documentIds).map { it.toDTO() },
                title = title
            )
        )
    }

    /**
     * Only creates a new conversation but does not share documents with participants.
     *
     * @param title The conversation Title.
     * @param participants Participants of the conversation.
     * @param invitationMessage Invitation Message for the conversation.
     */
    suspend fun createConversation(title: String, participants: List<ParticipantInviteInfo>, invitationMessage: String?) {
        // The outcome arrives on addConversationState. On success, onAddConvStateChange also
        // appends the new conversation to the selected conversations.
        addConversationUseCase.execute(
            params = AddConversationUseCase.Params(
                ConversationPresentation.CONVERSATION,
                title,
                participants,
                invitationMessage
            )
        )
    }

    /**
     * Only creates a shared space but does not share any documents with participants.
     *
     * @param title Title of the shared space
     * @param participants Initial members of the space
     */
    suspend fun createdSharedSpace(title: String, participants: List<ParticipantInviteInfo>, message: String?) {
        // Uses the same use case and result path as the conversation overload, differing only in
        // the DORBENOR_SPACE presentation.
        addConversationUseCase.execute(
            params = AddConversationUseCase.Params(
                type = ConversationPresentation.DORBENOR_SPACE,
                name = title,
                participantInviteInfos = participants,
                invitationMessage = message
            )
        )
    }

    /**
     * Fetches shared spaces available for user.
     */
    suspend fun getSharedSpaces() {
        // Loading is emitted here, before the use case starts, so subscribers see progress at
        // once. The actual list then arrives through onFetchConversationStateChange.
        fetchConversationsStateFlow.emit(FetchConversationsState.Loading)
        fetchConversationsListUseCase.execute(
            params = FetchConversationListUseCase.Params(
                presentation = ConversationPresentation.DORBENOR_SPACE,
                sortCriteria = currentSortCriteria
            )
        )
    }

    /**
     * Fetches conversations already associated with a given list of participants.
     */
    suspend fun getParticipantConversations() {
        fetchConversationsStateFlow.emit(FetchConversationsState.Loading)
        // Limits the list to conversations whose participants match the selected participants plus
        // the user's own company.
        fetchConversationsListUseCase.execute(
            params = FetchConversationListUseCase.Params(
                presentation = ConversationPresentation.CONVERSATION,
                sortCriteria = currentSortCriteria,
                participantIds = getParticipantsForFutureConv()
            )
        )
    }

    /**
     *
     * Shares a list of document with a list of existing conversations.
     *
     * @param identifier A new document identifier.
     *
     * @param message Optional message that would be added to the conversation.
     */
    suspend fun shareDocumentsToConv(
        conversations: List<ConversationDTO>,
        documentIds: List<String>,
        identifier: String? = null,
        message: String? = null
    ) {
        // Shares run one after another, each with the same document ids, identifier and message.
        conversations.forEach { conv ->
            shareDocumentsUseCase.execute(
                ShareDocumentsUseCase.Params(conversationId = conv.id, documentIds = documentIds, identifier = identifier, message = message)
            )
        }
        // A single sync is requested after all shares finish; it is requested even when the
        // conversation list is empty.
        syncStatusProvider.requestSync()
    }

    fun getShareConversationTitle(documentIds: List<String>): String {
        // Resolves the documents synchronously and lets the share use case derive the title from
        // their DTOs.
        return createSimpleShareConversationUseCase.getTitle(fetchDocByIdUseCase.fetch(documentIds).map { it.toDTO() })
    }

    /**
     * Returns null without any lookup when the company has no team id.
     */
    fun getTeamCompany(company: Company): Company? = company.teamId?.let { teamId ->
        fetchTeamCompanyUseCase.fetch(teamId)
    }

    suspend fun getAssignableRoles(conversationId: String? = null) {
        // Without a conversation there is nothing to ask, so a fixed set of admin, editor and
        // viewer roles is offered, with Role.DEFAULT as default and no second factors.
        if (conversationId == null) {
            fetchConversationRoleStateFlow.emit(
                GetConversationRolesState.ConversationRoles(
                    roles = listOf(Role.ADMIN, Role.EDITOR, Role.VIEWER),
                    authFactors = emptyList(),
                    defaultRole = Role.DEFAULT
                )
            )
        } else {
            // An unknown conversation id produces Error. A found one is handed to
            // getConversationRoles, which picks the conversation or shared-space shape.
            fetchConversationUseCase.fetchConversation(conversationId)?.let { wrapper ->
                getConversationRoles(wrapper)
            } ?: run { fetchConversationRoleStateFlow.emit(GetConversationRolesState.Error) }
        }
    }

    /**
     * Runs on launchDefault. Results come back through onRecentCompaniesStateChange, and the
     * result is LoadedFiltered when the use case filters by the contact type.
     */
    fun fetchRecentCompanies() {
        launchDefault {
            fetchRecentCompaniesUseCase.fetchRecentCompanies(excludeCompaniesList, selectedContactType)
        }
    }

    fun getParticipantIds(conversationId: String): List<String> {
        // Returns an empty list when the conversation or its participants are missing, and skips
        // participants whose id is null.
        return fetchConversationUseCase.fetchConversation(conversationId)?.conversation?.participants?.mapNotNull { participant ->
            participant.id
        } ?: emptyList()
    }

    /**
     * Example: selected participants "c1" and "c2" with user company "me" give ["c1", "c2", "me"];
     * the user's company always comes last.
     */
    fun getParticipantsForFutureConv(): List<String> {
        return selectedParticipants.keys.toList().plus(teamInfoProvider.getUserCompanyId())
    }

    suspend fun onFetchConversationStateChange(state: FetchConversationListUseCase.Result) {
        fetchConversationsStateFlow.emit(
            when (state) {
                is FetchConversationListUseCase.Result.Loading -> FetchConversationsState.Loading
                is FetchConversationListUseCase.Result.Loaded -> {
                    // An empty plain load becomes Empty, so the UI does not need to inspect an
                    // empty Loaded list.
                    if (state.conversations.isEmpty()) FetchConversationsState.Empty else FetchConversationsState.Loaded(
                        conversations = state.conversations
                    )
                }
                is FetchConversationListUseCase.Result.Error -> FetchConversationsState.Error
                is FetchConversationListUseCase.Result.LoadedSearchResults -> {
                    // An empty search becomes NothingFound and keeps the query so it can be shown
                    // back to the user.
                    if (state.searchResults.isEmpty()) {
                        FetchConversationsState.NothingFound(searchQuery = state.searchQuery)
                    } else {
                        FetchConversationsState.LoadedSearchResults(
                            searchResults = state.searchResults,
                            searchQuery = state.searchQuery
                        )
                    }
                }
            }
        )
    }

    fun setSelectedConversation(conversations: List<ConversationDTO>) {
        // Copies into a new mutable list, so later add and clear calls never touch the caller's
        // list.
        selectedConversationList = conversations.toMutableList()
    }
    fun clearSelectedConversation(){
        selectedConversationList.clear()
    }

    suspend fun onAddConvStateChange(state: AddConversationUseCase.Result) {
        val newState = when (state) {
            is AddConversationUseCase.Result.Error -> AddConversationState.Error
            is AddConversationUseCase.Result.Created -> {
                // The created conversation is added to the selection before Created is emitted, so
                // subscribers already find it in selectedConversations.
                selectedConversationList.add(state.dto)
                AddConversationState.Created(state.dto)
            }
        }
        addConversationStateFlow.emit(newState)
    }

    suspend fun onConversationCreationStateChanged(state: CreateSimpleShareConversationUseCase.Result) {
        // Maps the use case result one to one, keeping the created conversation on success.
        val newState = when (state) {
            is CreateSimpleShareConversationUseCase.Result.Success -> CreateConversationState.Success(
                conversation = state.conversationDTO
            )
            is CreateSimpleShareConversationUseCase.Result.Error -> CreateConversationState.Error
        }
        createConversationStateFlow.emit(newState)
    }

    /**
     * Straight mapping; LoadedFiltered keeps the contact type the filter used.
     */
    suspend fun onRecentCompaniesStateChange(state: FetchRecentCompaniesUseCase.Result) {
        val newState = when (state) {
            is FetchRecentCompaniesUseCase.Result.Error -> FetchRecentCompaniesState.Error
            is FetchRecentCompaniesUseCase.Result.Loaded -> FetchRecentCompaniesState.Loaded(state.companies)
            is FetchRecentCompaniesUseCase.Result.Loading -> FetchRecentCompaniesState.Loading
            is FetchRecentCompaniesUseCase.Result.LoadedFiltered -> FetchRecentCompaniesState.LoadedFiltered(state.companies, state.contactType)
        }
        fetchRecentCompaniesStateFlow.emit(newState)
    }

    /**
     * Straight mapping; search results keep their query.
     */
    suspend fun onConnectedCompaniesStateChanged(
        state: FetchAllConnectedCompaniesUseCase.Result
    ) {
        val newState = when (state) {
            is FetchAllConnectedCompaniesUseCase.Result.Error -> FetchAllConnectedCompaniesState.Error
            is FetchAllConnectedCompaniesUseCase.Result.Loaded -> FetchAllConnectedCompaniesState.Loaded(state.companies)
            is FetchAllConnectedCompaniesUseCase.Result.Loading -> FetchAllConnectedCompaniesState.Loading
            is FetchAllConnectedCompaniesUseCase.Result.LoadedSearchResults -> FetchAllConnectedCompaniesState.LoadedSearchResults(state.companies, state.searchQuery)
        }
        fetchAllConnectedCompaniesFlow.emit(newState)
    }

    /**
     * Clears company, email and participant selections and the search fields. The selected
     * conversations, the selected contact type and the exclusion list are kept.
     */
    fun reset() {
        selectedCompanies.clear()
        invitedEmails.clear()
        filteredCompanies = emptyList()
        selectedParticipants.clear()
        searchContactQuery = "<some-dummy-search>"
        inviteList = emptyList()
    }

    /**
     * super.onCleared runs first, then each listed use case is asked to clean up.
     */
    override fun onCleared() {
        super.onCleared()
        fetchAllConnectedCompaniesUseCase.cleanUp()
        fetchConversationUseCase.cleanUp()
        fetchConversationsListUseCase.cleanUp()
        fetchTeamCompanyUseCase.cleanUp()
        addConversationUseCase.cleanUp()
        createSimpleShareConversationUseCase.cleanUp()
        fetchRecentCompaniesUseCase.cleanUp()
    }

    suspend fun getConversationRoles(wrapper: ConversationWrapper) {
        try {
            // execute may throw; the catch below turns any exception in this block, including one
            // from emit, into Error.
            val assignableRoles = wrapper.conversationHelper.getMyAssignableRoles().execute()
            // Shared spaces get SharedSpaceRoles without auth factors, and every other
            // presentation gets ConversationRoles with the conversation's allowed second factors.
            // Both use the conversation's default role.
            if (wrapper.conversation.presentation == ConversationPresentation.DORBENOR_SPACE) fetchConversationRoleStateFlow.emit(
                GetConversationRolesState.SharedSpaceRoles(
                    assignableRoles,
                    wrapper.conversationDTO.defaultRole
                )
            ) else fetchConversationRoleStateFlow.emit(
                GetConversationRolesState.ConversationRoles(
                    roles = assignableRoles,
                    authFactors = wrapper.conversationDTO.allowedSecondAuthFactors,
                    defaultRole = wrapper.conversationDTO.defaultRole
                )
            )
        } catch (e: Exception) {
            fetchConversationRoleStateFlow.emit(GetConversationRolesState.Error)
        }

    }
}
