/*
 * Turns the conversation list's view-model state streams into one stream of UI states, and turns
 * UI actions into view-model calls. At construction it starts one collector per view-model flow,
 * seven in all. Each collector hands values to an on...StateChange method, which maps them to
 * CommunicationListState values and emits them on a shared flow that the view observes. Action
 * methods launch coroutines that call the view model and return nothing; their outcomes come back
 * later through those collectors. Invitations run as a chain: processInvitation stores the deep
 * link, and the invite-info result then shows the invite, accepts it at once, or falls back to the
 * conversation named in the deep link.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationView
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.ktor.http.decodeURLQueryComponent
import io.realm.kotlin.ext.isValid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Companion presenter for the conversation list. The optional companyId is used only for branding;
 * all data access goes through the view model, and all output goes out as CommunicationListState
 * values.
 */
open class CommunicationListPresenter(
    private val companyId: String? = null,
    internal val viewModel: CommunicationListViewModel,
    scope: CoroutineScope
) : BrandedPresenter(scope) {

    /**
     * Resolved once, at construction. These localized titles are the section keys that
     * mapToHashMap and getSectionKey use, so the view groups rows by these exact strings.
     */
    private val readSectionTitle = StringResourceHelper.getString(SharedKeys.key_read)
    private val unReadSectionTitle = StringResourceHelper.getString(SharedKeys.key_unread)
    /**
     * Only processInvitation sets this. It carries the link across the asynchronous invite round
     * trip, and the accept-success and invite-info-error handlers read it later.
     */
    var deepLinkString: String? = null
        private set
    /**
     * Overwritten on every getBrandingCompany call, so it holds the result of the latest lookup.
     */
    private var company: Company? = null
    /**
     * Set from outside the class. The Loaded handler consumes it: once a loaded list contains this
     * id, it emits one scroll event and clears the field, so the scroll happens only once.
     */
    var newCreatedSharedSpaceId: String? = null


    /**
     * Created with no replay and no extra buffer. If no subscriber is present, an emitted state is
     * dropped. If subscribers are present, emit suspends until each one has received it, so a slow
     * view holds up the coroutine that emits.
     */
    internal val _communicationState: MutableSharedFlow<CommunicationListState> by lazy {
        MutableSharedFlow<CommunicationListState>()
    }

    /**
     * Read-only view for observers. Only this presenter and code in the same module can emit
     * through the mutable flow.
     */
    val communicationState: SharedFlow<CommunicationListState>
        get() = _communicationState

    /**
     * Each collector runs in its own coroutine on the presenter's scope until that scope is
     * cancelled. A handler that suspends on emit therefore blocks only its own stream, not the
     * others.
     */
    init {
        scope.launch {
            viewModel.fetchConversationsState().collect {
                onFetchCommunicationStateChange(it)
            }
        }

        scope.launch {
            viewModel.sendActivationEmailState.collect {
                onSendEmailStateChange(it)
            }
        }
        scope.launch {
            viewModel.getRejectInviteState().collect {
                onRejectInviteStateChange(it)
            }
        }

        scope.launch {
            viewModel.getAcceptInviteState().collect {
                onAcceptInviteStateChange(it)
            }
        }

        scope.launch {
            viewModel.inviteInfoState.collect {
                onInviteInfoStateChange(it)
            }
        }

        scope.launch {
            viewModel.getDeleteConversationState().collect {
                onDeleteConversationStateChange(it)
            }
        }

        scope.launch {
            viewModel.getLeaveConversationState().collect {
                onLeaveConversationStateChange(it)
            }
        }
    }

    /**
     * Asks the view model for the company on every call rather than reusing the cached field. A
     * null companyId yields null and clears the cache.
     */
    override fun getBrandingCompany(): Company? {
        company = if (companyId != null) {
            viewModel.getCompanyById(companyId)
        } else {
            null
        }
        return company
    }

    /**
     * Only starts the load. The list itself arrives later through the fetchConversationsState
     * collector, as a Loaded or Empty state.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        getConversations()
    }

    /**
     * Shared by full loads and search results. An empty list shows the no-conversations state;
     * otherwise the list is grouped into sections.
     */
    open suspend fun showCommunications(cachedConversations: List<ConversationWrapper>) {
        if (cachedConversations.isEmpty()) {
            _communicationState.emit(CommunicationListState.ShowNoCommunicationExist)
        } else {
            _communicationState.emit(CommunicationListState.ShowCommunications(mapToHashMap(cachedConversations)))
        }
    }

    fun switchSortCriteria() {
        scope.launchDefault {
            viewModel.switchSortCriteria()
        }
    }

    /**
     * Builds an insertion-ordered map with the unread section first and the read section second,
     * and keeps each section in input order. Both keys are seeded before grouping, and any section
     * left empty is removed afterwards. Example: inputs A (read), B (unread), C (read) give
     * {unread: [B], read: [A, C]}. If every input is read, only the read key remains.
     */
    open fun mapToHashMap(cachedConversations: List<ConversationWrapper>): Map<String, List<ConversationWrapper>> {
        val map: MutableMap<String, MutableList<ConversationWrapper>> = linkedMapOf()
        map[unReadSectionTitle] = mutableListOf()
        map[readSectionTitle] = mutableListOf()

        cachedConversations.forEach {
            // The lookup always finds a list, because getSectionKey returns only one of the two
            // seeded titles.
            map[getSectionKey(it.conversationDTO)]!!.add(it)
        }

        if (map[unReadSectionTitle]?.isEmpty() == true) {
            map.remove(unReadSectionTitle)
        }

        if (map[readSectionTitle]?.isEmpty() == true) {
            map.remove(readSectionTitle)
        }

        return map
    }


    /**
     * Only an explicit read == false counts as unread. A null state, a null read flag or true all
     * go to the read section. Example: state = null gives readSectionTitle.
     */
    fun getSectionKey(conversation: ConversationDTO) =
        if (conversation.state?.read != false) {
            readSectionTitle
        } else {
            unReadSectionTitle
        }

    /**
     * Maps each fetch state to exactly one UI state. The one exception is Loaded, which can also
     * emit a scroll event.
     */
    suspend fun onFetchCommunicationStateChange(state: CommunicationListViewModel.FetchConversationsState) {
        when (state) {
            CommunicationListViewModel.FetchConversationsState.Empty -> {
                _communicationState.emit(CommunicationListState.ShowNoCommunicationExist)
            }
            CommunicationListViewModel.FetchConversationsState.Error -> {
                _communicationState.emit(
                    CommunicationListState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_unknown_failure
                        )
                    )
                )
            }
            is CommunicationListViewModel.FetchConversationsState.Loaded -> {
                // Emitted before the scroll event, so the view already holds the rows when it
                // receives the index.
                showCommunications(state.conversations)

                // Scroll to a freshly created shared space once it shows up in the list
                val conversationId = newCreatedSharedSpaceId
                if (conversationId != null) {
                    // The index is the position in state.conversations as delivered. It is not a
                    // position inside the sectioned map.
                    val index =
                        state.conversations.indexOfFirst { it.conversationDTO.id == conversationId }
                    // If the new space is not in this load yet, the id is kept, so a later Loaded
                    // state can try again.
                    if (index >= 0) {
                        _communicationState.emit(
                            CommunicationListState.EnsureItemInvisibleArea(
                                index
                            )
                        )
                        newCreatedSharedSpaceId = null
                    }
                }
            }
            is CommunicationListViewModel.FetchConversationsState.LoadedSearchResults -> {
                // Search results are shown the same way as a full load, but they never trigger the
                // scroll to a new shared space.
                showCommunications(state.searchResults)
            }
            CommunicationListViewModel.FetchConversationsState.Loading -> {
                _communicationState.emit(CommunicationListState.ShowProgress)
            }
            is CommunicationListViewModel.FetchConversationsState.NothingFound -> {
                // Carries the query, so the view can say what found nothing.
                _communicationState.emit(
                    CommunicationListState.ShowNoCommunicationFound(
                        state.searchQuery
                    )
                )
            }
        }
    }

    /**
     * Runs on the default dispatcher. The re-sorted list comes back through the
     * fetchConversationsState collector.
     */
    fun setSortCriteria(sortCriteria: SortCriteria) {
        scope.launchDefault {
            viewModel.setSortCriteria(sortCriteria)
        }
    }

    /**
     * Results arrive as LoadedSearchResults or NothingFound through the fetch collector. They are
     * not returned here.
     */
    fun onSearchRequest(query: String) {
        scope.launchDefault {
            viewModel.search(query)
        }
    }

    /**
     * Reads the current criteria at click time, so the dialog opens on the active sort.
     */
    fun onSortClick() {
        scope.launch {
            _communicationState.emit(CommunicationListState.ShowSortDialog(viewModel.getSortCriteria()))
        }
    }

    /**
     * Looks the conversation up off the main thread, then switches to Main to emit. If the lookup
     * returns null, nothing is emitted. No deep link is passed on.
     */
    fun onAcceptSuccess(conversationId: String) {
        scope.launchDefault {
            val conversation = viewModel.fetchConversation(conversationId)
            if (conversation != null) {
                withContext(Dispatchers.Main) {
                    _communicationState.emit(
                        CommunicationListState.NavigateToCommunication(
                            conversation.conversationDTO,
                            null,
                            conversation.conversationDTO.presentation
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs on IO. Progress, success and error come back through the leave-state collector.
     */
    fun onLeavingConfirmed(conversationDTO: ConversationDTO) {
        scope.launchIO {
            viewModel.leave(conversationDTO)
        }
    }

    /**
     * The outcome is not observed here. Any visible change comes through the conversation flow, if
     * the view model updates it.
     */
    fun onMarkAsUnread(conversationWrapper: ConversationWrapper) {
        scope.launchDefault {
            viewModel.markUnread(conversationWrapper.conversationDTO)
        }
    }

    /**
     * Unlike markUnread, this also passes the conversation helper to the view model.
     */
    fun onMarkAsRead(conversationWrapper: ConversationWrapper) {
        scope.launchDefault {
            viewModel.markRead(conversationWrapper.conversationDTO, conversationWrapper.conversationHelper)
        }
    }


    /**
     * Maps each leave state one-to-one: an error shows the generic failure text, loading shows
     * progress, and success shows LeaveSuccess.
     */
    suspend fun onLeaveConversationStateChange(state: CommunicationListViewModel.LeaveConversationState) {
        _communicationState.emit(
            when (state) {
                CommunicationListViewModel.LeaveConversationState.Error -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                }
                CommunicationListViewModel.LeaveConversationState.Loading -> {
                    CommunicationListState.ShowProgress
                }
                CommunicationListViewModel.LeaveConversationState.Success -> {
                    CommunicationListState.LeaveSuccess
                }
            }
        )
    }

    /**
     * Same mapping as for leave, except that success becomes Deleted.
     */
    suspend fun onDeleteConversationStateChange(state: CommunicationListViewModel.DeleteConversationState) {
        _communicationState.emit(
            when (state) {
                CommunicationListViewModel.DeleteConversationState.Error -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                }
                CommunicationListViewModel.DeleteConversationState.Loading -> {
                    CommunicationListState.ShowProgress
                }
                CommunicationListViewModel.DeleteConversationState.Success -> {
                    CommunicationListState.Deleted
                }
            }
        )
    }

    /**
     * Only asks the view to confirm. The actual deletion starts in onDeleteConfirmed.
     */
    fun onDeleteClick(conversationWrapper: ConversationWrapper) {
        scope.launch {
            _communicationState.emit(CommunicationListState.DeleteConversation(conversationWrapper.conversationDTO))
        }
    }

    /**
     * Runs on IO. Progress and the result arrive through the delete-state collector.
     */
    fun onDeleteConfirmed(conversationDTO: ConversationDTO) {
        scope.launchIO {
            viewModel.delete(conversationDTO)
        }
    }

    /**
     * Whatever the creation produces is not handled here. newCreatedSharedSpaceId is what lets a
     * later load scroll to the new space.
     */
    fun onCreateSharedSpaceClick(name: String) {
        scope.launchDefault {
            viewModel.createdSharedSpace(name)
        }
    }

    /**
     * Shows progress first, then rejects on IO with no password. The conversation must carry a
     * token, because a null token makes !! throw.
     */
    fun onRejectInviteConfirmed(conversationDTO: ConversationDTO) {
        scope.launch {
            _communicationState.emit(CommunicationListState.ShowProgress)
            withContext(Dispatchers.IO) {
                viewModel.rejectInvite(conversationDTO.id, conversationDTO.token!!, null)
            }
        }
    }

    /**
     * Ends search mode in the view model. The list it then delivers comes through the fetch
     * collector.
     */
    fun onEndSearchRequest() {
        scope.launchIO {
            viewModel.cancelSearch()
        }
    }

    /**
     * Progress is emitted from inside the IO coroutine, before the request. The result arrives
     * through onSendEmailStateChange.
     */
    fun onResendEmailClick(userEmail: String) {
        scope.launchIO {
            _communicationState.emit(CommunicationListState.ShowProgress)
            viewModel.sendActivationEmailToUser(userEmail)
        }
    }

    /**
     * On success this navigates with the stored deepLinkString and the conversation's own
     * presentation. The error case shows the view model's message as it is, while no-network and
     * TAN-required show localized texts.
     */
    suspend fun onAcceptInviteStateChange(state: CommunicationListViewModel.AcceptInviteState) {
        _communicationState.emit(
            when (state) {
                is CommunicationListViewModel.AcceptInviteState.Error -> {
                    CommunicationListState.ShowError(state.message)
                }
                CommunicationListViewModel.AcceptInviteState.NoNetwork -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet))
                }
                is CommunicationListViewModel.AcceptInviteState.Success -> {
                    CommunicationListState.NavigateToCommunication(
                        state.conversation,
                        deepLinkString,
                        state.conversation.presentation
                    )
                }
                CommunicationListViewModel.AcceptInviteState.TanRequired -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_tan_required))
                }
            }
        )
    }

    /**
     * Only errors produce a UI state. Any other reject state, success included, is ignored here.
     */
    suspend fun onRejectInviteStateChange(state: CommunicationListViewModel.RejectInviteState) {
        when (state) {
            is CommunicationListViewModel.RejectInviteState.Error -> {
                _communicationState.emit(CommunicationListState.ShowError(state.message))
            }
            CommunicationListViewModel.RejectInviteState.NoNetwork -> {
                _communicationState.emit(CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            else -> {}
        }
    }

    /**
     * The Error case ignores any detail and always shows the generic failure text.
     */
    suspend fun onSendEmailStateChange(state: CommunicationListViewModel.SendActivationEmailState) {
        _communicationState.emit(
            when (state) {
                CommunicationListViewModel.SendActivationEmailState.EmailSent -> {
                    CommunicationListState.ShowActivationEmailSent
                }
                is CommunicationListViewModel.SendActivationEmailState.Error -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                }
                CommunicationListViewModel.SendActivationEmailState.NoNetwork -> {
                    CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet))
                }
                CommunicationListViewModel.SendActivationEmailState.UserAlreadyActive -> {
                    CommunicationListState.ShowUserAlreadyActive
                }
                CommunicationListViewModel.SendActivationEmailState.UserNotFound -> {
                    CommunicationListState.ShowUserNotFound
                }
            }
        )
    }

    /**
     * Handles the reply to processInvitation's getInviteInfo call. Any state that is not listed,
     * such as loading, emits nothing.
     */
    suspend fun onInviteInfoStateChange(state: CommunicationListViewModel.FetchInviteInfoState) {
        when (state) {
            is CommunicationListViewModel.FetchInviteInfoState.Error -> {
                // With a stored deep link, the error falls back to the conversation named inside
                // that link instead of showing an error.
                if (deepLinkString != null) {
                    handleInviteInfoFailure(deepLinkString!!)
                } else {
                    _communicationState.emit(CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
                }
            }
            CommunicationListViewModel.FetchInviteInfoState.NoNetwork -> {
                _communicationState.emit(CommunicationListState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            is CommunicationListViewModel.FetchInviteInfoState.Success -> {
                // When the invite need not be shown, it is accepted at once without a password,
                // and navigation follows through onAcceptInviteStateChange.
                if (shouldShowInvite(state.inviteDTO)) {
                    // The company connection setting is fetched on IO only for landing-page
                    // invitations, which then need a non-null companyId. In all other cases the
                    // setting is null.
                    val setting =
                        if (StaticConversationHelper.run { state.inviteDTO.showLandingPageInvitation() }) {
                            withContext(Dispatchers.IO) {
                                viewModel.getCompanyConnectionSetting(
                                    state.inviteDTO.companyId!!,
                                    state.inviteDTO.companySettingId
                                )
                            }
                        } else null

                    _communicationState.emit(
                        CommunicationListState.ShowInvitationInfo(
                            state.inviteDTO, setting, state.inviteText
                        )
                    )
                } else {
                    onAcceptInvite(state.inviteDTO, null)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns true unless the locally stored conversation is a system conversation. Even then it
     * returns true when a password or terms of service are required. Example: a system
     * conversation with neither requirement gives false, so the invite is auto-accepted. A
     * conversation not found locally gives null != true, which is true.
     */
    fun shouldShowInvite(invitationInfo: InvitationInformationDTO) =
        viewModel.fetchConversation(invitationInfo.id)?.conversationHelper?.isSystemConversation() != true
            || invitationInfo.passwordRequired
            || invitationInfo.inviteWithToS

    /**
     * The feature flag is read on the caller's thread, before launching. When the flag is on, the
     * presentation filter is null; when it is off, the load is restricted to CONVERSATION.
     */
    open fun getConversations() {
        val isDorbenorSpaceEnabled =
            FeatureProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.ENABLED)
        scope.launchDefault {
            viewModel.getConversations(if (isDorbenorSpaceEnabled) null else ConversationPresentation.CONVERSATION, null)
        }
    }


    /**
     * Looks the conversation up synchronously on the caller's thread. It is opened only if found
     * and its stored object is still valid; otherwise a not-found error is shown.
     */
    fun processConversation(conversationId: String, deepLink: String?) {
        val conversation = viewModel.fetchConversation(conversationId)
        if (conversation != null && conversation.conversation.isValid()) {
            onConversationClick(conversation, deepLink)
        } else {
            scope.launch {
                _communicationState.emit(
                    CommunicationListState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_conversation_not_found)
                    )
                )
            }
        }
    }


    /**
     * Checked at click time by onAddNewSharedSpaceClick, so a change to the feature takes effect
     * on the next click.
     */
    fun isCreateDorbenorSpaceAllowed() =
        FeatureProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.CREATION)

    /**
     * Without the creation feature, the view gets an error carrying the permission-required title
     * instead of navigating.
     */
    fun onAddNewSharedSpaceClick() {
        scope.launch {
            if (isCreateDorbenorSpaceAllowed()) {
                _communicationState.emit(CommunicationListState.NavigateToCreateSharedSpace)
            } else {
                _communicationState.emit(
                    CommunicationListState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_permission_required_title
                        )
                    )
                )
            }
        }
    }

    /**
     * Checks run in a fixed order: expired, then account not activated, then invitation, then
     * normal navigation. An expired conversation without expiration information does nothing at
     * all. The presentation to open is CONVERSATION when the helper's view resolves to CHAT, and
     * DORBENOR_SPACE for any other view.
     */
    open fun onConversationClick(
        conversationWrapper: ConversationWrapper,
        deepLinkString: String?
    ) {
        if (conversationWrapper.conversationHelper.isExpired()) {
            val expirationInfo = conversationWrapper.conversationDTO.expirationInformation
            if (expirationInfo != null) {
                scope.launch {
                    _communicationState.emit(CommunicationListState.ShowExpiredConvInfo(expirationInfo))
                }
            }
        } else if (conversationWrapper.conversationDTO.restrictionReason == RestrictionReason.ACCOUNT_NOT_ACTIVATED) {
            scope.launch {
                _communicationState.emit(CommunicationListState.ShowAccountNotActivated)
            }
        } else if (conversationWrapper.conversationDTO.invitation) {
            // Invitation conversations must carry a token, because a null token makes !! throw.
            processInvitation(conversationWrapper.conversationDTO.token!!, deepLinkString)
        } else {
            scope.launch {
                _communicationState.emit(
                    CommunicationListState.NavigateToCommunication(
                        conversationWrapper.conversationDTO,
                        deepLinkString,
                        if (conversationWrapper.conversationHelper.getConversationView().execute() == ConversationView.CHAT) {
                            ConversationPresentation.CONVERSATION
                        } else {
                            ConversationPresentation.DORBENOR_SPACE
                        }
                    )
                )
            }
        }
    }

    /**
     * Only tells the view to navigate; nothing changes in the view model.
     */
    fun onAddNewParticipantsConfirmed(sharedSpaceDTO: ConversationDTO) {
        scope.launch {
            _communicationState.emit(CommunicationListState.NavigateToAddNewParticipants(sharedSpaceDTO))
        }
    }

    /**
     * Stores the deep link before launching, so the invite-info and accept handlers that run later
     * can read it. It then shows progress and fetches the invite on IO.
     */
    fun processInvitation(conversationToken: String, deepLinkString: String?) {
        this.deepLinkString = deepLinkString
        scope.launch {
            _communicationState.emit(CommunicationListState.ShowProgress)
            withContext(Dispatchers.IO) {
                viewModel.getInviteInfo(conversationToken)
            }
        }
    }

    /**
     * The result of accepting comes back through onAcceptInviteStateChange, which navigates on
     * success.
     */
    fun onAcceptInvite(invitationInfo: InvitationInformationDTO, password: String?) {
        scope.launch {
            _communicationState.emit(CommunicationListState.ShowProgress)
            withContext(Dispatchers.IO) {
                viewModel.acceptInvite(invitationInfo, password)
            }
        }
    }

    /**
     * Same flow as onRejectInviteConfirmed, but with an explicit token and password.
     */
    fun onRejectInvite(conversationId: String, token: String, password: String?) {
        scope.launch {
            _communicationState.emit(CommunicationListState.ShowProgress)
            withContext(Dispatchers.IO) {
                viewModel.rejectInvite(conversationId, token, password)
            }
        }
    }

    // Falls back to the conversation referenced by the deep link's "came_from" parameter
    suspend fun handleInviteInfoFailure(deepLinkString: String) {
        // The deep link is parsed first. If it is valid, its came_from value is URL-decoded with
        // '+' read as a space and parsed as a second link, and conversationId is read from that
        // link's information. Any missing or invalid step yields null.
        val conversationId = URLDecodingDeepLinkParser.urlDecoding().let { parser ->
            parser.parse(deepLinkString).takeIf { it.isValid }?.let { deepLink ->
                deepLink.queryParams["came_from"]?.let { redirectUrl ->
                    URLDecodingDeepLinkParser.urlDecoding()
                        .parse(redirectUrl.decodeURLQueryComponent(plusIsSpace = true))
                        .takeIf { it.isValid }?.let {
                            it.information["conversationId"] as String?
                        }
                }
            }
        }
        // also returns the non-null id, so the error branch after ?: runs only when no id was
        // found. The original deep link is handed on to processConversation.
        conversationId?.also { processConversation(it, deepLinkString) }
            ?: _communicationState.emit(
                CommunicationListState.ShowError(
                    StringResourceHelper.getString(
                        SharedKeys.key_unknown_failure
                    )
                )
            )
    }

    /**
     * Every UI state the view may receive from this presenter. Objects are stateless signals,
     * while data classes compare by their payload.
     */
    sealed class CommunicationListState {
        /**
         * The protected constructor and lateinit field mean conversationWrapper must be assigned
         * before equals, hashCode or toString are called, because reading an unset lateinit
         * throws.
         */
        class NotifyConversationSelected protected constructor() : CommunicationListState() {

            lateinit var conversationWrapper: ConversationWrapper

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NotifyConversationSelected) return false
                return conversationWrapper == other.conversationWrapper
            }

            override fun hashCode(): Int = conversationWrapper.hashCode()

            override fun toString(): String = "NotifyConversationSelected(conversationWrapper=$conversationWrapper)"
        }

        /**
         * presentationTypeOnLoad tells the next screen which presentation to open with. It can be
         * null.
         */
        data class NavigateToCommunication(
            val conversation: ConversationDTO,
            val deepLinkString: String?,
            val presentationTypeOnLoad: ConversationPresentation?,
        ) : CommunicationListState()

        /**
         * Carries an index into the loaded conversation list, for the view to scroll to.
         */
        data class EnsureItemInvisibleArea(val index: Int) : CommunicationListState()

        /**
         * Keys are the localized section titles in display order, unread before read. An empty
         * section is never present.
         */
        data class ShowCommunications(val communications: Map<String, List<ConversationWrapper>>) :
            CommunicationListState()

        object ShowProgress : CommunicationListState()
        /**
         * Every emit in this presenter fills this with display text, taken either from
         * StringResourceHelper.getString or from a view-model error message.
         */
        data class ShowError(val msgKey: String) : CommunicationListState()
        /**
         * companyConnectionSettingDTO is non-null only for landing-page invitations. inviteText
         * comes from the invite-info state without change.
         */
        data class ShowInvitationInfo(
            val invitationInfoDTO: InvitationInformationDTO,
            val companyConnectionSettingDTO: CompanyConnectionSettingDTO?,
            val inviteText: String,
        ) : CommunicationListState()

        data class AddNewParticipants(val sharedSpaceDTO: ConversationDTO) : CommunicationListState()
        object ShowNoCommunicationExist : CommunicationListState()
        object NavigateToCreateSharedSpace : CommunicationListState()
        data class LeaveConversation(val conversationDto: ConversationDTO) : CommunicationListState()
        /**
         * Asks the view to confirm before onDeleteConfirmed starts the deletion.
         */
        data class DeleteConversation(val conversationDto: ConversationDTO) : CommunicationListState()
        object Deleted : CommunicationListState()
        data class DeleteSpace(val sharedSpaceDTO: ConversationDTO) : CommunicationListState()
        data class LeaveSpace(val sharedSpaceDTO: ConversationDTO) : CommunicationListState()
        data class NavigateToAddNewParticipants(val conversationDto: ConversationDTO) :
            CommunicationListState()

        object LeaveSuccess : CommunicationListState()
        data class InvitationRejected(val conversationDto: ConversationDTO) : CommunicationListState()
        /**
         * query is the search text that produced no results.
         */
        data class ShowNoCommunicationFound(val query: String) : CommunicationListState()
        data class ShowSortDialog(val currentCriteria: SortCriteria) : CommunicationListState()
        data class UpdateSortView(val criteria: SortCriteria) : CommunicationListState()
        object ShowActivationEmailSent : CommunicationListState()
        object ShowUserAlreadyActive : CommunicationListState()
        /**
         * Emitted only when a clicked conversation is expired and carries expiration information.
         */
        data class ShowExpiredConvInfo(val expirationInfo: ExpirationInformation) :
            CommunicationListState()
        object ShowUserNotFound : CommunicationListState()
        /**
         * Emitted when a clicked conversation is restricted because the account is not activated.
         */
        object ShowAccountNotActivated : CommunicationListState()
    }
}
