/*
 * Wraps one conversation and answers the client's questions about it as asynchronous Operation
 * values: how to show it, who takes part, which permissions and tasks apply, and what its summary,
 * history and invitation texts say. The one mutable identity is currentSenderId, which actAsTeam
 * and actAsMember switch. Because getOwnParticipantId returns it, that switch changes every later
 * role, permission, message state and summary result. Display text flows from getMessageStateAsync
 * through resolveMessages and getDisplayMessage into resolveVariableAsync, which falls back to
 * company and contact storage. Task helpers are built only after a permission check and after the
 * request message of the task has been found and its variables replaced.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.async.Operations.collect
import io.dorbenor.shared.async.Operations.combineAllBlocking
import io.dorbenor.shared.async.Operations.combineBlocking
import io.dorbenor.shared.async.Operations.just
import io.dorbenor.shared.async.Operations.mapSynchronously
import io.dorbenor.shared.async.Operations.nothing
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationView
import io.dorbenor.shared.domain.dtos.communication.CustomAttributeContainer
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StartConversationConfig
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.InfoMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantInvitationAction
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.VoiceMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationSummary
import io.dorbenor.shared.domain.dtos.communication.ui.HistoryEntry
import io.dorbenor.shared.domain.dtos.communication.ui.LogoConfiguration
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.i18n.PartnerI18nKeys
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService.Companion.MARKDOWN_OPTIONS
import io.dorbenor.shared.utils.ConversationHelperAsyncService.Companion.SUMMARY_DISPLAY_MESSAGE_TYPES
import io.dorbenor.shared.utils.conversations.tasks.EditableResultTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper
import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider
import io.dorbenor.shared.validation.validator.ValidatorFactory

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

/**
 * Gives asynchronous, sender-aware access to one conversation on top of ConversationHelper. It
 * keeps the chosen sender identity, caches the company connection setting after its first load,
 * and builds task helpers that share this helper's services and variable controller.
 */
open class ExtendedConversationHelper(
    val conversationHelperAsyncService: ConversationHelperAsyncService,
    conversation: ConversationInterface,
    val i18NHelper: I18NHelper,
    val userHelper: UserHelper,
    val configProvider: ApplicationConfigProvider,
    val variableResolveService: VariableResolveService,
    val resultService: ResultService,
    val userLanguageProvider: UserLanguageProvider,
    val profiler: Profiler,
    val companySettingStorage: StorageService<CompanyConnectionSettingDTO>,
    val conversationStorage: StorageService<ConversationDTO>,
    val contactStorage: StorageService<ContactApiDTO>,
    val companyStorage: StorageService<CompanyApiDTO>,
    val documentStorage: StorageService<DocumentApiDTO>,
    val markdownProcessorProvider: MarkdownProcessorProvider,
    val apiCallHelper: ApiCallHelper,
    val variableControllerProvider: VariableControllerProvider,
    val validatorFactory: ValidatorFactory,
) : ConversationHelper(conversation) {

    /**
     * Null until getCompanySetting first completes. After that it holds the loaded setting, which
     * may itself be null, and later calls return it without a new lookup.
     */
    private var companySettingCache: AtomicRef<CompanyConnectionSettingDTO?>? = null

    private val log = getLogger()

    /**
     * Set during construction, so userHelper and the conversation's participants must already be
     * usable then; if neither a participating member company id nor a team id exists, construction
     * throws.
     */
    private var currentSenderId: String = getDefaultSenderId()

    /**
     * Built once for this conversation. The same instance is passed to every task helper this
     * class creates, so they share variable state.
     */
    val variableController: ConversationVariableController = variableControllerProvider.create().forConversation(conversation)

    /**
     * Every own-participant lookup in this class reads this value, so it follows setSenderId,
     * actAsTeam and actAsMember.
     */
    override val senderId: String get() = currentSenderId

    /**
     * A Kotlin property named senderId already compiles to a JVM getter getSenderId(). The JvmName
     * gives this function a different JVM name, so the two signatures do not clash.
     */
    @JvmName("getCurrentSenderIdOrDefault")
    fun getSenderId(): String = senderId

    /**
     * This takes no permission check. actAsTeam and actAsMember check first and then call it.
     */
    fun setSenderId(senderId: String) {
        this.currentSenderId = senderId
    }
    /**
     * True only when there is an acting user and that user's company id is a participant of this
     * conversation; with no acting user the result is false.
     */
    fun isTeamMemberIdentityParticipant(): Boolean =
        userHelper.actingUser?.let { getParticipant(it.userCompanyId) != null } ?: false

    /**
     * Prefers the acting user's company id when that identity takes part, otherwise uses the team
     * id. If the chosen id is null, it throws IllegalStateException through error.
     */
    fun getDefaultSenderId(): String {
        val id = if (isTeamMemberIdentityParticipant()) {
            userHelper.actingUserCompanyId
        } else {
            userHelper.teamId
        }
        if (id != null) {
            return id
        } else {
            error("user doesn't have a company: ${id}")
        }
    }

    fun getCurrentSenderId(): String = getSenderId()

    /**
     * Open tasks are all tasks minus finished ones. Example: 5 in all and 2 done give 3, and a
     * null summary gives 0.
     */
    fun getOpenTaskCountAsync(): Operation<Int> = getTaskSummary().map { taskSummary ->
        taskSummary?.let {
            it.all.size - it.done.size
        } ?: 0
    }

    /**
     * Calls the base overload with the current own participant id, so the summary reflects whoever
     * is acting at call time.
     */
    fun getTaskSummary(): Operation<TaskSummary> {
        return getOwnParticipantId().map { participantId ->
            getTaskSummary(i18NHelper, participantId)
        }
    }

    /**
     * Without the startTask meta information the default config is returned at once. Otherwise the
     * named task is looked up only after the task summary operation has completed.
     */
    fun getStartConversationConfig(): Operation<StartConversationConfig> {
        val placeholderMessage = getMetaInformation("dorbenor:tasks:startTask")

        if (placeholderMessage == null) {
            return Operation.just(StartConversationConfig())
        } else {
            return getTaskSummary().map {
                startTaskConfig(placeholderMessage)
            }
        }
    }

    /**
     * The task named by the startTask meta information, or none when no task has that identifier.
     */
    private fun startTaskConfig(taskIdentifier: String) =
        StartConversationConfig(messageState.getTaskByIdentifierOrNull(taskIdentifier))

    /**
     * CHAT when at least one task is open or the presentation is CONVERSATION. Example: 0 open
     * tasks with any other presentation gives DOCUMENT.
     */
    fun getConversationView(): Operation<ConversationView> {
        return getOpenTaskCountAsync().map {
            if (it > 0 || conversation.presentation == ConversationPresentation.CONVERSATION) {
                ConversationView.CHAT
            } else {
                ConversationView.DOCUMENT
            }
        }
    }

    fun isExpired(): Boolean {
        return conversation.restrictionReason == RestrictionReason.EXPIRATION
    }

    /**
     * Wraps the current sender id. After actAsTeam this is the team id, not the member's company
     * id.
     */
    fun getOwnParticipantId(): Operation<String> {
        return just(getSenderId())
    }

    /**
     * The role is read synchronously from the base class for the own participant id.
     */
    fun getMyRole(): Operation<Role> {
        return getOwnParticipantId().flatMap {
            getRole(it)
        }
    }

    /**
     * Drops companies with a null or empty number first, which is what lets the !! below hold.
     */
    fun getContactInformationList(numbersMap: Map<CompanyApiDTO, String?>): List<ContactInformation> =
        numbersMap.filterValues { !it.isNullOrEmpty() }.map { (company, number) ->
            company.createContactInfo(number!!)
        }

    /**
     * The role's assignable roles are returned only when the current sender may invite users;
     * otherwise the list is empty.
     */
    fun getMyAssignableRoles(): Operation<List<Role>> {
        return getMyRole().map { role ->
            if (isPermittedToInviteUser()) {
                role.assignableRoles
            } else {
                emptyList()
            }
        }
    }

    /**
     * Checks the permissions of senderId directly, not through the asynchronous
     * effective-permission path.
     */
    fun isPermittedToInviteUser(): Boolean =
        senderId.let { getPermissions(it) }.contains(Permissions.Space.INVITE_USERS)

    /**
     * The message state is rebuilt on every call for the own participant id. The stopwatch is
     * stopped in a second map, after the state exists.
     */
    fun getMessageStateAsync(): Operation<MessageState> {
        // Started here, before the operation runs, so the logged time covers the whole
        // asynchronous chain.
        val stopWatch = profiler.startStopwatch("get-message-state")
        return getOwnParticipantId().map {
            createMessageState(it, i18NHelper)
        }.map {
            stopWatch.stopAndLog()
            it
        }
    }

    /**
     * Gives null when the conversation has no company. Otherwise it loads the company setting,
     * possibly from the cache, and derives the help text from it.
     */
    fun getHelpTextForTaskList(): Operation<String?> {
        return conversation.companyId?.let { companyId ->
            getCompanySetting().map { companySetting ->
                helpTextForTaskList(companySetting)
            }
        } ?: just(null)
    }

    /**
     * Waits for both the phone numbers and the own id. Phone contacts come first, followed by the
     * base contact information minus the entry for the current participant.
     */
    fun getContactInformationAsync(): Operation<List<ContactInformation>> =
        combineBlocking(getPhoneNumbers(), getOwnParticipantId()) { phoneNumbersMap, ownParticipantId ->
            buildList {
                addAll(getContactInformationList(phoneNumbersMap))
                addAll(super.contactInformation.filterNot { it.identifier == ownParticipantId })
            }
        }

    /**
     * Only company participants are looked up, one storage chain per company. Unknown companies or
     * ones without a number are dropped when the map is built.
     */
    fun getPhoneNumbers(): Operation<Map<CompanyApiDTO, String>> =
        conversation.participants.filter { it.isCompany }
            .map { company ->
                getMainContactPhoneNumber(company.id)
            }.combineAllBlocking()
            .map { getCompanyPhoneNumberMap(it) }

    /**
     * A cache hit returns the stored value, even a cached null, with no lookup.
     */
    fun getCompanySetting(): Operation<CompanyConnectionSettingDTO?> {
        companySettingCache?.let {
            return just(it.value)
        }

        // A separate setting id that differs from the company id is fetched through the API for
        // the company; in every other case storage is read by company id. Both paths need a
        // non-null companyId.
        val companySettingId = conversation.companySettingId
        val companySettingDTOOperation =
            if (companySettingId != null && companySettingId != conversation.companyId) {
                apiCallHelper.companyConnectionSettingApi.getForCompany(
                    conversation.companyId!!,
                    companySettingId
                )
            } else {
                null
            }

        // Both branches end in the same map, so the cache is filled whichever source produced the
        // value.
        return (companySettingDTOOperation?.map(CompanySettingIdentity)
            ?: companySettingStorage.get(conversation.companyId!!))
            .map {
                // Replaces the cache reference after each completed load, so calls started before
                // the first one completes each load again.
                this.companySettingCache = atomic(it)
                it
            }
    }

    /**
     * Each participant is completed by the async service, and the result waits for all of them.
     */
    fun getParticipants(): Operation<List<Participant>> {
        return conversation.participants.map {
            conversationHelperAsyncService.fillUp(it)
        }.combineAllBlocking()
    }

    /**
     * Every participant lands in exactly one list: companies; of the others, the user's team
     * members; of the rest, users and the other kinds (externals).
     */
    fun getParticipantList(): Operation<ParticipantList> {
        // The first partition splits off companies; the second splits the rest by whether their
        // dorbenor:teamId attribute equals the user's team id.
        return getParticipants().map { allParticipants ->
            val companiesAndUsers = allParticipants.partition { it.isCompany }
            // A participant without the attribute is never counted as a team member.
            val teamMembersAndExternals = companiesAndUsers.second.partition { isFromSameCompany(it.attributes["dorbenor:teamId"]) }
            val companies = companiesAndUsers.first
            val users = teamMembersAndExternals.second.filter { it.isUser }
            val teamMembers = teamMembersAndExternals.first
            val externals = teamMembersAndExternals.second.filterNot { it.isUser }
            ParticipantList(companies, teamMembers, users, externals)
        }
    }

    /**
     * A participant belongs to the user's own company when its organization, the team a person
     * participant is marked with, is the user's team.
     */
    private fun isFromSameCompany(organizationId: String?): Boolean =
        organizationId != null && organizationId == userHelper.teamId

    /**
     * A null list tells resolveMessages to use the visible messages of a fresh message state.
     */
    fun getMessagesToDisplayAsync(): Operation<List<MessageDTO>> {
        profiler.startStopwatch("get-messages-to-display-async")
        val resolved = resolveMessages(null)
        return resolved
    }

    /**
     * Example: 5 displayed messages with a read-to index of 2 give the last 2 messages.
     */
    fun getUnreadMessagesToDisplayAsync(): Operation<List<MessageDTO>> {
        val messages = getMessagesToDisplayAsync()
        val readToIndex = getReadToIndexToDisplayAsync()
        return combineBlocking(messages, readToIndex, ::unreadMessagesOnly)
    }

    /**
     * The messages after the last read one; readToIndex is a position in [messages], -1 when none
     * is read.
     */
    private fun unreadMessagesOnly(messages: List<MessageDTO>, readToIndex: Int): List<MessageDTO> =
        messages.drop(readToIndex + 1)

    /**
     * True only when the conversation's company id matches one of the two configured ids checked
     * by isDorbenorOwnedCompanyId.
     */
    fun isSystemConversation(): Boolean = conversation.companyId?.let { isDorbenorOwnedCompanyId(it) } ?: false

    /**
     * Translates conversation.readToIndex, a position in the full message list, into a position in
     * the visible list.
     */
    fun getReadToIndexToDisplayAsync(): Operation<Int> {
        val stopWatch = profiler.startStopwatch("get-read-to-index-to-display-async")
        return getUnresolvedMessagesAsync().map { messagesToDisplay ->
            val readToIndex = conversation.readToIndex
            // Any stored index below 0 means nothing has been read.
            if (readToIndex <= -1) {
                return@map -1
            }
            val messages = conversation.messages
            if (messages.isEmpty()) {
                return@map -1
            }
            var displayedMessageIndex = -1
            // Example: full list m0 to m4, visible m0, m2 and m4, readToIndex 2. m0 and m2 lie at
            // or before index 2, so 1 is kept; m4 at index 4 stops the loop, giving 1. A visible
            // message missing from the full list gets indexOf -1 and counts as read.
            for ((i, message) in messagesToDisplay.withIndex()) {
                val messageIndex = messages.indexOf(message)
                if (messageIndex > readToIndex) {
                    return@map displayedMessageIndex
                }
                displayedMessageIndex = i
            }
            stopWatch.stopAndLog()
            return@map displayedMessageIndex
        }
    }

    /**
     * The visible messages as stored, with no display text resolved.
     */
    fun getUnresolvedMessagesAsync(): Operation<List<MessageDTO>> {
        val stopWatch = profiler.startStopwatch("get-messages-to-display-async")
        return getMessageStateAsync().map {
            stopWatch.stopAndLog()
            it.visibleMessages
        }
    }

    /**
     * Derived from the unresolved visible messages by FirstMessageDate.
     */
    fun getDateOfFirstMessageAsync(): Operation<DateTime?> =
        getUnresolvedMessagesAsync().map(FirstMessageDate)

    fun getDateOfLastMessageAsync(): Operation<DateTime?> =
        getUnresolvedMessagesAsync().map(DateOfLastMessageAsyncLambda)

    /**
     * Only the two configured company ids get custom attributes; every other conversation gets
     * nothing().
     */
    fun getCustomAttributes(): Operation<CustomAttributeContainer?> {
        if (conversation.companyId != configProvider.getOption(StaticCompanyIds.SIGNAL_IDUNA_COMPANY_ID) &&
            conversation.companyId != configProvider.getOption(StaticCompanyIds.SIGNAL_IDUNA_COMPANY_ID_TEST)
        ) {
            return nothing()
        }
        // The three amount types share the amount schema's composing types and differ only in
        // their key.
        val composedType =
            DynamicCompositionType.create("fullAmount")
                .composedOf(AmountSchema.composingTypes)
                .withDisplayHints("AMOUNT")
                .build<ComposedAttribute>()
        val restAmountType =
            DynamicCompositionType.create("restAmount")
                .composedOf(AmountSchema.composingTypes)
                .withDisplayHints("AMOUNT")
                .build<ComposedAttribute>()
        val paidAmountType =
            DynamicCompositionType.create("paidAmount")
                .composedOf(AmountSchema.composingTypes)
                .withDisplayHints("AMOUNT")
                .build<ComposedAttribute>()
        val customerId =
            DynamicValueType.create("customerId").ofValueType(AttributeValueType.TEXT).build<String>()
        // The contract groups the customer id and the three amounts under one composed schema. The
        // attribute set on composedAttribute is the empty container that the values below fill.
        val contract =
            DynamicCompositionType.create("contract1").composedOf(customerId, composedType, paidAmountType, restAmountType).build<ComposedAttribute>()
        val composedAttribute = BaseComposedAttribute()
        val contractAttribute = BaseComposedAttribute()
        composedAttribute[contract] = contractAttribute

        // Each loan value is parsed as a double and stored as a euro amount. A missing or
        // unparseable value is just left out of the contract.
        val max = this.getCurrentAttribute("loan_max")?.toDoubleOrNull()
        if (max != null) contractAttribute[restAmountType] = Amount(max, Currency.EURO)
        val paid = this.getCurrentAttribute("loan_paid")?.toDoubleOrNull()
        if (paid != null) contractAttribute[paidAmountType] = Amount(paid, Currency.EURO)
        val total = this.getCurrentAttribute("loan_total")?.toDoubleOrNull()
        if (total != null) contractAttribute[composedType] = Amount(total, Currency.EURO)
        val customer = this.getCurrentAttribute("customerId")
        if (customer?.isNotEmpty() == true) contractAttribute[customerId] = customer

        // When no value at all was found it gives nothing(); a single parsed value is enough to
        // return the container.
        return if (max == null && paid == null && total == null && customer.isNullOrEmpty()) nothing() else just(
                CustomAttributeContainer(contract, composedAttribute)
            )
    }

    /**
     * The optional start date, either the creation time or the first message time, becomes the
     * first history entry.
     */
    fun getHistory(): Operation<List<HistoryEntry>> = getOptionalStartDate().map { optionalDate ->
        generateHistory(optionalDate)
    }

    fun getLogo(): Operation<LogoConfiguration?> {
        return getOwnParticipantId().map { ownParticipantId ->
            getLogo(ownParticipantId)
        }
    }

    /**
     * Falls back to the first visible message date when the conversation has no creation time;
     * both can be null.
     */
    fun getOptionalStartDate(): Operation<DateTime?> =
        just(conversation.createdDateTime).flatMap { createdDateTime ->
            if (createdDateTime == null) {
                getDateOfFirstMessageAsync()
            } else {
                just(createdDateTime)
            }
        }

    /**
     * With no participants it skips the participant fill-up entirely.
     */
    fun getParticipantNamesExceptCurrent(): Operation<List<String>> {
        return if (conversation.participants.isEmpty()) {
            just(emptyList())
        } else {
            getOwnParticipantId().flatMap { ownParticipantId ->
                getParticipants().map {
                    StaticConversationHelper.getParticipantNamesExceptCurrent(ownParticipantId, it)
                }
            }
        }
    }

    fun getParticipantNamesExceptCurrentString(): Operation<String> {
        return getParticipantNamesExceptCurrent()
            .map { it.joinToString(", ") }
    }

    fun getSummary(): Operation<ConversationSummary> =
        getOwnParticipantId().flatMap { currentUserParticipantId ->
            getSummaryAsync(currentUserParticipantId)
        }

    /**
     * Result of getParticipantList. Each participant sits in exactly one of the four lists.
     */
    data class ParticipantList(
        val companies: List<Participant>,
        val teamMembers: List<Participant>,
        val users: List<Participant>,
        val externals: List<Participant>,
    )

    fun getLastModifiedAsync(): Operation<DateTime> =
        getDateOfLastMessageAsync().map { lastMessageDateTime ->
            val modifiedDateTime = conversation.modifiedDateTime
            // the later of the last message date and the modification date
            val textTimeStamp: DateTime? =
                if (lastMessageDateTime == null || (modifiedDateTime != null && lastMessageDateTime <= modifiedDateTime)) {
                    modifiedDateTime
                } else {
                    lastMessageDateTime
                }
            /**
             * When both the last message date and the modification date are null, the current time
             * is used.
             */
            textTimeStamp ?: DateTime.now()
        }

    /**
     * Uses the user's company id, not the current sender id, so acting as team does not change
     * this result.
     */
    public override fun getUnreadVisibleMessage(): List<MessageDTO> = getUnreadVisibleMessage(userHelper.userCompanyId)

    /**
     * Only re-exposes the base value publicly.
     */
    public override val inviterName: String? get() = super.inviterName
    /**
     * Uses the name of the company participant, and falls back to the owner's name when that name
     * is null or empty. A conversation without a company goes straight to the owner's name, which
     * may be null.
     */
    fun getInviterNameAsync(): Operation<String?> =
        conversation.companyId?.let {
            getParticipantNameAsync(it).map { inviterName ->
                if (inviterName.isNullOrEmpty()) {
                    val owner = super.owner
                    if (owner != null) owner.name else inviterName
                } else {
                    inviterName
                }
            }
        } ?: run {
            just(super.owner?.name)
        }

    /**
     * Needs both team membership and the MANAGE_ALL_CONVERSATIONS permission; a missing user gives
     * false.
     */
    fun getCanActAsTeam(): Boolean {
        if (!userHelper.isTeamMember) return false
        val permissions = userHelper.user?.permissions ?: return false
        return permissions.contains(
            Permissions.Teams.MANAGE_ALL_CONVERSATIONS
        )
    }

    fun getRole(participantId: String): Operation<Role> {
        return just(getParticipantRole(participantId))
    }

    /**
     * Reads the effective permissions of the current own participant id, so the answer changes
     * after actAsTeam or actAsMember.
     */
    fun checkPermission(wanted: Permission): Operation<Boolean> {
        return getOwnParticipantId().flatMap(::getEffectivePermissions).map {
            wanted in it
        }
    }

    /**
     * The decision is left to CanParticipantBeRemoved, which gets the id to remove, this helper
     * and the own participant id.
     */
    fun canParticipantBeRemoved(toBeRemovedParticipantId: String): Operation<Boolean> {
        return getOwnParticipantId().map(CanParticipantBeRemoved(toBeRemovedParticipantId, this))
    }

    /**
     * Throws IllegalStateException through error inside the flatMap when the permission is
     * missing; otherwise it completes with Unit.
     */
    fun enforcePermission(wanted: Permission): Operation<Unit> {
        return checkPermission(wanted).flatMap {
            if (!it)
                error("User does not have permission $wanted")
            else
                just(Unit)
        }
    }

    fun getEffectivePermissions(participantId: String): Operation<Set<Permission>> =
        just(getPermissions(participantId))

    /**
     * The task helper is built by TaskHelperCreator from a freshly built message state.
     */
    fun createTaskHelper(identifier: String): Operation<ExtendedActionTaskHelper> {
        return getMessageStateAsync().flatMap { messageState ->
            TaskHelperCreator(identifier, this)(messageState)
        }
    }

    /**
     * Starts from the parent: a task without subtasks must carry a parentTaskId or require throws,
     * and the parent is used. A task with subtasks is its own parent. An unknown parent gives
     * null.
     */
    fun getPendingSubTask(task: Task, messageState: MessageState): Task? {
        val subTask: Task = if (task.subTasks.isNullOrEmpty()) {
            require(task.parentTaskId != null) { "at this point we are expecting a subtask but got: $task" }
            // if this is a subtask retrieve the parent
            messageState.getTaskByIdentifierOrNull(task.parentTaskId!!)
        } else {
            task
        } ?: return null

        // Only a parent waiting for subtasks has a pending one. It is the first subtask in list
        // order that is not done and is unassigned or assigned to the user's company id.
        if (subTask.status == "waiting-for-subtask" && !subTask.subTasks.isNullOrEmpty()) {
            return subTask.subTasks!!.asSequence().map { messageState.getTaskByIdentifier(it) }
                .firstOrNull {
                    !TaskStatus.DONE.contains(it.status) && (it.assignee == null || it.assignee == userHelper.userCompanyId)
                }
        }
        return null
    }

    /**
     * Checks SUBMIT_TASK_RESULT before the request is looked up, and passes false as the flag to
     * getPreprocessedRequestAsync.
     */
    fun createSubTaskHelper(identifier: String): Operation<ExtendedActionTaskHelper> {
        return enforcePermission(Permissions.Messages.SUBMIT_TASK_RESULT)
            .flatMap {
                getPreprocessedRequestAsync(identifier, false).flatMap { request ->
                    SubTaskRequestHandler(this, identifier)(request)
                }
            }
    }

    /**
     * The result message must carry an identifier, or !! throws.
     */
    fun createReadOnlyTaskHelper(actionResultMessage: ActionResultMessageDTO): Operation<ReadOnlyExtendedActionTaskHelper> {
        val identifier = actionResultMessage.identifier!!
        return getPreprocessedRequestAsync(identifier, false).flatMap { request ->
            getMessageStateAsync().flatMap { messageState ->
                ReadOnlyTaskCreator(actionResultMessage, this, request)(messageState)
            }
        }
    }

    /**
     * Works on a deep copy, so baseResult is never changed. A task without subtasks returns the
     * copy untouched.
     */
    fun getCombinedResultsForTaskWithSubTasks(task: Task, messageState: MessageState, baseResult: BaseComposedAttribute): BaseComposedAttribute {
        val creationAttribute = BaseComposedAttribute.deepCopy(baseResult)

        if (task.subTasks.isNullOrEmpty()) {
            return creationAttribute
        }

        // Only the first attribute that is composed and carries a signature configuration is
        // merged into; the method returns right after it.
        for (a in creationAttribute.attributes) {
            if (a.attribute is ComposedAttribute && a.attribute.get(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION) != null) {
                val baseAttribute = a.attribute as BaseComposedAttribute
                for (subTaskId in task.subTasks!!) {
                    val subTask = messageState.getTaskByIdentifier(subTaskId)

                    // Subtasks that are not done add nothing.
                    if (!TaskStatus.DONE.contains(subTask.status)) {
                        continue
                    }
                    val actionResult = messageState.getMessage(subTask.resultId!!) as ActionResultMessageDTO
                    val stepResult = actionResult.stepResults.getAttribute(
                        a.name
                    ) as BaseComposedAttribute

                    // Copies every key except the signature configuration. If several done
                    // subtasks set the same key, the later one in subTasks wins.
                    for (k in stepResult.attributeKeys) {
                        if (k == SignatureConfigurationSchema.SIGNATURE_CONFIGURATION.key) {
                            continue
                        }
                        baseAttribute.setAttribute(k, stepResult.getAttribute(k))
                    }
                }
                return creationAttribute
            }
        }
        // Reached only when the task has subtasks but no attribute carries a signature
        // configuration.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * The identifier must not be null. The request is looked up with the flag set to true, with no
     * permission check here.
     */
    fun createForeignAccountTaskHelper(identifier: String?): Operation<ForeignAccountTaskHelper> =
        getPreprocessedRequestAsync(identifier!!, true)
            .flatMap { request ->
                ForeignAccountTaskHelper.create(
                    conversation = conversation,
                    request = request,
                    conversationHelper = this,
                    variableResolveService = variableResolveService,
                    i18NHelper = i18NHelper,
                    resultService = resultService,
                    conversationStorage = conversationStorage,
                    documentStorage = documentStorage,
                    contactStorage = contactStorage,
                    companyStorage = companyStorage,
                    apiCallHelper = apiCallHelper,
                    userHelper = userHelper,
                    variableController = variableController,
                    validatorFactory = validatorFactory
                )
            }

    /**
     * Takes the newest request message of the task, replaces its variables in place and casts the
     * result back. A task with no request message makes the !! throw.
     */
    private fun getPreprocessedRequestAsync(identifier: String, readOnlyHelper: Boolean): Operation<RequestActionMessageDTO> {
        return getMessageStateAsync()
            .map { messageState ->
                getRequestMessageForTask(readOnlyHelper, messageState, messageState.getTaskByIdentifier(identifier))
            }.flatMap { request ->
                replaceVariablesAsync(request!!)
            }.map { message ->
                message as RequestActionMessageDTO
            }
    }

    /**
     * Both checks throw IllegalStateException before any helper is built: a missing identifier
     * first, then a request that is not editable.
     */
    fun createEditableRequestTaskHelper(request: RequestActionMessageDTO): Operation<EditableResultTaskHelper> {
        if (request.identifier == null) {
            error("Trying to get editable request task helper for a request with no identifier!")
        }

        // if there is an unfinished result saved, set it to the request accordingly
        var baseComposedAttribute: BaseComposedAttribute? = conversation.getTemporaryTaskResult(request.identifier!!)

        if (request.editableResult.not()) {
            error("Trying to get editable request task helper for a request that is not editable!")
        }

        // When an earlier result exists, its deep-copied step results replace the temporary
        // result, so the helper's copy never changes the stored message.
        val message = getLastResultMessageWithIdentifier(request.identifier!!)

        val isEditingExistingResult = message != null

        if (message != null) {
            baseComposedAttribute = BaseComposedAttribute.deepCopy(message.stepResults)
        }

        val operation = EditableResultTaskHelper.create(
            conversation = conversation,
            request = request,
            result = baseComposedAttribute,
            conversationHelper = this,
            variableResolveService = variableResolveService,
            i18nHelper = i18NHelper,
            resultService = resultService,
            apiCallHelper = apiCallHelper,
            conversationStorage = conversationStorage,
            contactStorage = contactStorage,
            companyStorage = companyStorage,
            userHelper = userHelper,
            variableController = variableController,
            validatorFactory = validatorFactory,
        )
        // The edit flow is started only when a previous result exists. Otherwise the helper starts
        // from the temporary result, or from null.
        val result = if (isEditingExistingResult) {
            // Runs EditableRequestTaskFlatMapper on the created helper, only in the
            // existing-result case.
            operation.flatMap(EditableRequestTaskFlatMapper)
        } else {
            operation
        }
        return result
    }

    /**
     * Walks the task's message ids newest first and returns the first request action. A missing
     * message throws.
     */
    internal fun getRequestMessageForTask(readOnlyHelper: Boolean, messageState: MessageState, task: Task): RequestActionMessageDTO? {
        task.messageIds.reversed().forEach {
            val message = messageState.getMessage(it) ?: error("Could not find message with ID $it")
            val messageType = message.type
            // Example: ids [request, result] reversed put the result first. With the flag set and
            // neither multiple nor editable results allowed, error is thrown before the request is
            // reached.
            if (noNewResultAllowedForRequest(messageType, readOnlyHelper, task)) {
                error("This task is already complete!")
            }
            if (messageType == MessageType.REQUEST_ACTION) {
                return message.asRequestActionMessage()
            }
        }
        return null
    }

    /**
     * True only when the flag is set, the message is an action result, and the task allows neither
     * multiple results nor editing.
     */
    private fun noNewResultAllowedForRequest(messageType: MessageType, readOnly: Boolean, task: Task): Boolean {
        return readOnly && messageType == MessageType.ACTION_RESULT && task.allowMultipleResults.not() && task.isResultEditable.not()
    }

    /**
     * Built synchronously by the base method and only wrapped.
     */
    fun addVoiceMessage(
        callee: String,
        startTime: DateTime,
        endTime: DateTime
    ): Operation<VoiceMessageBuilder> =
        just(addVoiceMessage(i18NHelper, callee, startTime, endTime))

    /**
     * Without a company setting the default help-text key is used; otherwise the setting's own
     * text, or its defaults, in the user's language.
     */
    fun helpTextForTaskList(companyConnectionSettingDTO: CompanyConnectionSettingDTO?): String {
        return if (companyConnectionSettingDTO == null) {
            i18NHelper.getValue("com.dorbenor.i18n.partner.conversation.task.help_text")
        } else {
            companyConnectionSettingDTO.ask.getI18nTextOrDefaults(
                key = PartnerI18nKeys.Conversation.Task.HELP_TEXT,
                userLanguageProvider = userLanguageProvider,
                i18NSupplier = i18NHelper
            )
        }
    }

    /**
     * Compares against both the configured company id and the configured bot user id.
     */
    private fun isDorbenorOwnedCompanyId(companyId: String): Boolean {
        return companyId == configProvider.getOption(StaticCompanyIds.DORBENOR_COMPANY_ID) ||
            companyId == configProvider.getOption(StaticCompanyIds.DORBENOR_BOT_USER)
    }

    /**
     * The leave dialog is shown only for a conversation that has a company, is not one of the
     * configured own ids, and is not the user's own company.
     */
    public fun showLeaveDialog(): Boolean {
        val companyId = conversation.companyId ?: return false
        if (isDorbenorOwnedCompanyId(companyId)) return false
        if (companyId == userHelper.userCompanyId) return false
        return true
    }

    /**
     * Gives a list holding the one resolved message.
     */
    fun resolveMessage(message: MessageDTO): Operation<List<MessageDTO>> {
        return resolveMessages(listOf(message))
    }

    /**
     * Null means the messages to display (the message state's visible ones).
     */
    fun resolveMessages(messages: List<MessageDTO>?): Operation<List<MessageDTO>> {
        // The message state is built even when explicit messages are passed, because resolution
        // needs it.
        val stopWatch = profiler.startStopwatch("resolve-messages")
        val messageState = getMessageStateAsync()
        return messageState.flatMap {
            resolveMessages(messages ?: it.visibleMessages, it, this, stopWatch)
        }
    }

    /**
     * Every message gets its display text from [helper] with the given message state; the
     * stopwatch stops once all are resolved. The list keeps the order of [messages].
     */
    private fun resolveMessages(
        messages: List<MessageDTO>,
        messageState: MessageState,
        helper: ExtendedConversationHelper,
        stopWatch: Profiler.StopWatch
    ): Operation<List<MessageDTO>> =
        collect(messages.map { helper.getDisplayMessage(it, messageState) }).map {
            // Stopped only after every message's text operation has completed.
            stopWatch.stopAndLog()
            it
        }

    /**
     * A participant message that already has text is kept as is. Only empty ones get generated
     * text. The resolved text is written into the message itself.
     */
    fun getDisplayMessage(message: MessageDTO, messageState: MessageState): Operation<MessageDTO> {
        return when (message) {
            is InfoMessageDTO -> getInfoMessageText(message, messageState).map(InfoDisplayMessageLambda(message))
            is ChatMessageDTO -> getChatMessageText(message, messageState).map(ChatDisplayMessageLambda(message))
            is ActionResultMessageDTO -> getActionResultMessageText(message, messageState).map(ActionResultDisplayMessageLambda(message))
            is ParticipantStateMessageDTO -> {
                if (message.message.isNullOrEmpty()) {
                    // The generated text is written into the message by
                    // ParticipantStateDisplayMessageLambda.
                    getParticipantMessageText(message).map(ParticipantStateDisplayMessageLambda(message))
                } else {
                    just<MessageDTO>(message)
                }
            }

            else -> just(message)
        }
    }

    /**
     * The message's additional results serve as replacements.
     */
    fun getActionResultMessageText(
        message: ActionResultMessageDTO,
        messageState: MessageState
    ): Operation<String?> = getResolvedMessage(message, message.additionalResults, messageState)

    /**
     * The text of a participant state message, from the names of the participants it names, the
     * sender and the current participant.
     */
    fun getParticipantMessageText(participantMessage: ParticipantStateMessageDTO): Operation<String> =
        getOwnParticipantId().flatMap(ParticipantMessageTextLoader(participantMessage, this))

    /**
     * The names are loaded in the order of idList and mapped back to the ids by position. If an id
     * repeats, the later entry wins. Null or empty input gives an empty map.
     */
    fun getParticipantNameMap(ids: Collection<String>?): Operation<Map<String, String?>> =
        if (!ids.isNullOrEmpty()) {
            // Copied to a list so the positions used by ParticipantNameMapBuilder match the order
            // of the lookups.
            val idList = ids.toList()
            collect(mapSynchronously(idList) { id ->
                getParticipantNameAsync(id)
            }).map(ParticipantNameMapBuilder(idList))
        } else {
            just(emptyMap())
        }

    /**
     * Missing replacements become an empty map, so resolution always gets a map.
     */
    fun getInfoMessageText(infoMessage: InfoMessageDTO, messageState: MessageState): Operation<String?> {
        return getResolvedMessage(infoMessage, infoMessage.replacements ?: emptyMap(), messageState).map { message ->
            handleUnresolvedVariables(infoMessage, message)
        }
    }

    /**
     * Example: a resolved text still holding "{{name}}" together with a fallback key gives the
     * localized fallback. Without a fallback key the unresolved text is kept. Both braces pairs
     * must appear for this to apply.
     */
    private fun handleUnresolvedVariables(infoMessage: InfoMessageDTO, message: String?): String? {
        var returnMessage = message
        if (returnMessage != null && returnMessage.contains("{{") && returnMessage.contains("}}")) {
            if (infoMessage.fallbackMessage != null) {
                @Suppress("UnnecessaryVariable")
                returnMessage = i18NHelper.getValue(infoMessage.fallbackMessage!!)
                return returnMessage
            }
        }
        return returnMessage
    }

    fun getChatMessageText(chatMessage: ChatMessageDTO, messageState: MessageState): Operation<String?> {
        // Chat messages are resolved with no replacements.
        return getResolvedMessage(chatMessage, null, messageState)
    }

    /**
     * A message without variables returns its raw text at once, with no participant lookup. The
     * message state may be null, as for document summaries.
     */
    private fun getResolvedMessage(message: MessageDTO, replacements: Map<String, String>?, messageState: MessageState?): Operation<String?> {
        val variables = VariableResolveService.getVariables(message)
        if (variables.isEmpty()) return just(message.message)
        return getOwnParticipantId().flatMap(ResolvedMessageLoader(message, this, replacements, messageState))
    }

    /**
     * The start entry comes first and only when a time is known. After it come groups of
     * history-type messages, one entry per group.
     */
    private fun generateHistory(time: DateTime?): List<HistoryEntry> {
        val history = ArrayList<HistoryEntry>()
        if (time != null) {
            val startConversationEntry =
                HistoryEntry(null, time, null, i18NHelper.getValue("com.dorbenor.i18n.start-conversation"), null as String?)
            history.add(startConversationEntry)
        }

        val historyEntries = StaticConversationHelper.groupMessages(getMessagesOfTypes(StaticConversationHelper.HISTORY_MESSAGE_TYPES))
            .map { messages ->
                toHistoryEntry(messages, i18NHelper, null)
            }
        history.addAll(historyEntries)
        return history
    }

    /**
     * These overrides only make the base methods public for callers of this class.
     */
    public override fun getParticipantNamesExceptCurrent(currentParticipantId: String?): List<String> =
        super.getParticipantNamesExceptCurrent(currentParticipantId)

    public override fun getParticipantNamesExceptCurrentString(currentParticipantId: String?): String =
        super.getParticipantNamesExceptCurrentString(currentParticipantId)

    public override fun getInvitationTitle(i18NSupplier: I18NSupplier): String = super.getInvitationTitle(i18NSupplier)

    fun getInvitationTitleAsync(i18NSupplier: I18NSupplier): Operation<String> {
        // The asynchronously loaded inviter name is passed to InvitationTitleLambda.
        return getInviterNameAsync().map(InvitationTitleLambda(i18NSupplier, this))
    }

    public override fun getInvitationText(i18NSupplier: I18NSupplier): String = super.getInvitationText(i18NSupplier)

    /**
     * An explicit invitation text wins over the generated title. Any invitation that is not terms
     * of service gets a new line and the trust notice appended.
     */
    fun getInvitationTextAsync(i18NSupplier: I18NSupplier): Operation<String> {
        val firstInvitationText = conversation.invitationText?.let { just(it) } ?: getInvitationTitleAsync(i18NSupplier)
        return if (!conversation.invitationIsToS) {
            firstInvitationText.map {
                it + "\n" + i18NSupplier.getValue("com.dorbenor.i18n.accept-messages-only-when-trust-in-inviter")
            }
        } else {
            firstInvitationText
        }
    }

    /**
     * The timestamp is the later of last message and modification. The message line gets the
     * actor's name as a prefix only when one is known, for example "Anna: Hello".
     */
    fun getSummaryAsync(currentParticipantId: String): Operation<ConversationSummary> {
        return getLastModifiedAsync().flatMap { textTimeStamp: DateTime ->
            val conversationTitle = conversation.title
            val timeString = i18NHelper.getDateForSummary(textTimeStamp)

            getMessageSummaryAsync(currentParticipantId).map { (lastActionByPerson, message) ->
                // the summary line names who acted, when someone did
                ConversationSummary(
                    title = conversationTitle,
                    lastModified = timeString,
                    messageSummary = if (lastActionByPerson.isEmpty()) message.orEmpty() else "$lastActionByPerson: ${message.orEmpty()}",
                    messageSummaryWithoutSender = message.orEmpty()
                )
            }
        }
    }

    /**
     * Returns the last action by name (or empty) and message pair for a given conversation.
     */
    internal fun getMessageSummaryAsync(currentParticipantId: String): Operation<Pair<String, String?>> {
        // An invitation uses its title both as actor and as message, and no messages are read.
        if (conversation.invitation)
            return getInvitationTitleAsync(i18NHelper).map { Pair(it, it) }

        // The visible messages are reversed, so the loop works from the newest one back, one group
        // per pass.
        return getUnresolvedMessagesAsync().flatMap { displayMessages ->
            var messages = displayMessages.reversed()
            while (true) {
                val lastMessagesInGroup = StaticConversationHelper.firstMessageGroup(messages).reversed()
                // Once no group is left, the summary is the no-messages text with an empty actor.
                if (lastMessagesInGroup.isEmpty()) {
                    return@flatMap just(i18NHelper.getValue("com.dorbenor.i18n.no-messages")).map { Pair("", it) }
                }

                // Drops the group just taken from the front of the list, so every pass that does
                // not return moves further back.
                messages = messages.subList(lastMessagesInGroup.size, messages.size)
                val lastInGroup = lastMessagesInGroup[lastMessagesInGroup.size - 1]
                val messageType = lastInGroup.type
                val markdownProcessor = markdownProcessorProvider.processor

                // Types not meant for summaries are skipped, and the loop moves on to the next
                // group.
                if (!SUMMARY_DISPLAY_MESSAGE_TYPES.contains(messageType)) {
                    continue
                }
                when (messageType) {
                    MessageType.CHAT, MessageType.STATUS -> {
                        // The message is resolved first, so the summary uses display text and not
                        // templates. Markdown is stripped from both actor and text.
                        return@flatMap resolveMessage(lastInGroup).flatMap { resolved ->
                            getChatOrStatusMessageText(resolved.first(), currentParticipantId)
                        }.map {
                            kotlin.run {
                                return@run Pair(
                                    markdownProcessor.strip(it.first, MARKDOWN_OPTIONS), markdownProcessor.strip(it.second, MARKDOWN_OPTIONS)
                                )
                            }
                        }
                    }

                    MessageType.DOCUMENT -> {
                        // All messages of the group are counted, so several uploads in one group
                        // give one line.
                        return@flatMap getDocumentMessageSummaryText(lastMessagesInGroup, lastInGroup as DocumentMessageDTO).map {
                            kotlin.run {
                                Pair("", markdownProcessor.strip(it, MARKDOWN_OPTIONS))
                            }
                        }
                    }

                    MessageType.PARTICIPANT_STATE -> {
                        return@flatMap resolveMessage(lastInGroup).flatMap { resolved ->
                            getParticipantMessageText(resolved.first() as ParticipantStateMessageDTO)
                        }.map {
                            kotlin.run {
                                Pair("", it.orEmpty())
                            }
                        }
                    }

                    MessageType.INFO -> {
                        return@flatMap resolveMessage(lastInGroup).map {
                            it.first().message
                        }.map {
                            kotlin.run {
                                Pair("", markdownProcessor.strip(it, MARKDOWN_OPTIONS))
                            }
                        }
                    }

                    MessageType.PLACEHOLDER -> {
                        // Only task-list placeholders produce a summary; other placeholders are
                        // skipped like unsupported types.
                        if (lastInGroup.asPlaceholderMessage().placeholderType == PlaceholderType.TASK_LIST) {
                            return@flatMap resolveMessage(lastInGroup).map(PlaceholderMessageLambda)
                                .flatMap(RequestActionSummaryLambda(this, currentParticipantId))
                        } else
                            continue
                    }

                    else -> {
                        // Logs and goes on with the next group instead of failing.
                        log.error { "Received a message type that is not filtered out but cannot be read out: $messageType" }
                    }
                }
            }
            error("This should never be reached!")
        }
    }

    /**
     * The sender name replaces the id unless it is empty, equals "SenderName" in any case, or the
     * sender is the current participant.
     */
    fun getChatOrStatusMessageText(lastInGroup: MessageDTO, currentParticipantId: String): Operation<Pair<String, String?>> {
        var message: String = lastInGroup.message ?: i18NHelper.getValue("com.dorbenor.i18n.no-message-text")
        var lastActionByPerson: String? = lastInGroup.senderId

        if (!lastInGroup.senderName.isNullOrEmpty() && !"SenderName".equals(lastInGroup.senderName, ignoreCase = true)) {
            if (currentParticipantId != lastActionByPerson) {
                lastActionByPerson = lastInGroup.senderName
            }
        }

        // Example: an empty actor gives the unknown-participant label, the current id gives the
        // own-participant label, and anything else is looked up as a participant, falling back to
        // the value itself.
        lastActionByPerson = when {
            lastActionByPerson.isNullOrEmpty() -> i18NHelper.getValue("com.dorbenor.i18n.unknown-participant")
            currentParticipantId == lastActionByPerson -> i18NHelper.getValue("com.dorbenor.i18n.own-participant")
            else -> getCurrentOrFormerParticipant(lastActionByPerson)?.name ?: lastActionByPerson
        }
        return just(Pair(lastActionByPerson, message))
    }

    /**
     * A placeholder without text gets a fixed push text used as both actor and message. Otherwise
     * the chat text logic is applied and markdown is stripped.
     */
    fun getRequestActionMessageSummaryText(
        lastInGroup: PlaceholderMessageDTO,
        currentParticipantId: String
    ): Operation<Pair<String, String?>> {
        var message = lastInGroup.message
        val markdownProcessor = markdownProcessorProvider.processor

        if (message == null) {
            // new-task is chosen only when exactly one request-action or request-documents message
            // exists; any other count gives updated-task.
            val newTask: Boolean = getMessagesOfTypes(listOf(MessageType.REQUEST_ACTION, MessageType.REQUEST_DOCUMENTS)).size == 1
            message = if (newTask) i18NHelper.getValue("com.dorbenor.i18n.push.new-task") else i18NHelper.getValue("com.dorbenor.i18n.push.updated-task")
            return just(Pair<String, String?>(message, message))
        }
        return getChatOrStatusMessageText(lastInGroup, currentParticipantId).map {
            kotlin.run {
                Pair(markdownProcessor.strip(it.first, MARKDOWN_OPTIONS), markdownProcessor.strip(it.second, MARKDOWN_OPTIONS))
            }
        }
    }

    /**
     * Example: one message gives the a-document text, three give "3 " followed by the documents
     * text. The template is resolved on a copy of documentMessage, whose own text stays, with
     * severalDocuments and no message state.
     */
    fun getDocumentMessageSummaryText(allMessages: List<MessageDTO>, documentMessage: DocumentMessageDTO): Operation<String?> {
        // Example: one message gives the a-document text, three give "3" followed by the documents
        // text.
        val documentCountText = if (allMessages.size == 1) i18NHelper.getValue("com.dorbenor.i18n.a-document") else "${allMessages.size} ${i18NHelper.getValue("com.dorbenor.i18n.documents")}"
        val summary = DocumentMessageDTO(documentMessage.documentId).apply { copyBaseAttributes(documentMessage) }
        summary.message = i18NHelper.getValue("com.dorbenor.i18n.conversation.document-added.several-documents")
        val replacements = mutableMapOf<String, String>()
        replacements["severalDocuments"] = documentCountText
        return getResolvedMessage(summary, replacements, null)
    }

    /**
     * Only re-declares the base lookup; the asynchronous variant below falls back to it.
     */
    override fun getParticipantName(participantId: String): String? = super.getParticipantName(participantId)

    /**
     * Unknown ids are treated as USER. A user is named by its company's main contact, any other
     * participant by its company. An empty or null name falls back to the base name lookup.
     */
    fun getParticipantNameAsync(participantId: String): Operation<String?> {
        val participant = getParticipant(participantId)
        val participantType = participant?.type ?: ParticipantType.USER
        // Shadows the parameter with the participant's own id when it is known, and keeps the
        // given id otherwise.
        val participantId = participant?.id ?: participantId
        return companyStorage.get(participantId).flatMap(ParticipantNameLoader(participantType, this)).map {
            if (it.isNullOrEmpty()) {
                super.getParticipantName(participantId)
            } else {
                it
            }
        }
    }

    /**
     * Only request actions change: title, text and every action are replaced in place, running in
     * parallel. Any other message comes back unchanged, as the same instance.
     */
    fun replaceVariablesAsync(message: MessageDTO): Operation<MessageDTO> {
        val operations = mutableListOf<Operation<*>>()
        if (message is RequestActionMessageDTO) {
            val requestActionMessageDTO = message.asRequestActionMessage()
            operations.add(replaceVariablesAsync(requestActionMessageDTO.title).map { replacedMessage ->
                requestActionMessageDTO.title = replacedMessage
            })
            operations.add(replaceVariablesAsync(requestActionMessageDTO.message).map { replacedMessage ->
                requestActionMessageDTO.message = replacedMessage
            })

            // The action list is rebuilt from copies, replacing the original list only after all
            // actions are done.
            operations.add(requestActionMessageDTO.actions.map { requestedAction ->
                replaceActionVariablesAsync(requestedAction)
            }.combineAllBlocking().map { replacedActions ->
                requestActionMessageDTO.actions = replacedActions.toMutableList()
            })
        }
        return (operations as List<Operation<Any?>>).combineAllBlocking().flatMap {
            just(message)
        }
    }

    /**
     * One copy of the action with title, description and field description all replaced.
     */
    private fun replaceActionVariablesAsync(action: RequestedAction): Operation<RequestedAction> =
        replaceVariablesAsync(action.title).flatMap { title ->
            replaceVariablesAsync(action.description).flatMap { description ->
                replaceVariablesAsync(action.fieldDescription).map { fieldDescription ->
                    action.copy(title = title, description = description, fieldDescription = fieldDescription)
                }
            }
        }

    /**
     * Variable names go into a set, so a name used twice is resolved once and then replaced at
     * every place it occurs. A null string has no variables and stays null.
     */
    fun replaceVariablesAsync(string: String?): Operation<String?> {
        val operations = mutableListOf<Operation<Pair<String, String?>>>()
        val variables: Set<String> = string?.let {
            val set: MutableSet<String> = mutableSetOf()
            VariableHelper.extractVariableNames(it)?.let {
                set.addAll(it)
            }
            set
        } ?: mutableSetOf()
        variables.forEach { variableName ->
            operations.add(resolveVariableAsync(variableName).flatMap { resolvedValue ->
                just(variableName to resolvedValue)
            })
        }
        return operations.combineAllBlocking().flatMap { resolvedValues ->
            var replaced = string
            // Example: "Hi {{company.id}}" with a known company id gives "Hi " followed by that
            // id. A variable that resolves to null keeps its placeholder.
            resolvedValues.forEach { (variableName, resolvedValue) ->
                if (resolvedValue != null) {
                    replaced = replaced?.replace("{{$variableName}}", resolvedValue)
                }
            }
            just(replaced)
        }
    }

    public override fun resolveVariable(variable: String): String? = super.resolveVariable(variable)

    /**
     * The synchronous base resolution comes first, and an empty name returns itself. After that
     * only company. names are looked up; every other name gives null.
     */
    fun resolveVariableAsync(variable: String): Operation<String?> {
        super.resolveVariable(variable)?.let {
            return just(it)
        }
        if (variable.isEmpty()) return just(variable)

        return when {
            variable.startsWith("company.") -> {
                val companyId = conversation.companyId
                if (companyId == null || companyId.isEmpty()) return just(null)

                // company.id needs no storage lookup.
                if (variable == "company.id") {
                    just(companyId)
                } else {
                    // A company's address is the one of its main contact. This model keeps no house
                    // number (it is part of the street), company number or company seat, so those
                    // names give null too.
                    companyStorage.get(companyId).flatMap { companyDTO ->
                        val mainContactId = companyDTO?.mainContactId
                        if (mainContactId == null) {
                            just(null)
                        } else {
                            contactStorage.get(mainContactId).map { contact ->
                                val address = contact?.address
                                when (variable) {
                                    "company.street" -> address?.street
                                    "company.addon" -> address?.secondLine
                                    "company.city" -> address?.city
                                    "company.country" -> address?.country
                                    "company.zip" -> address?.zipCode
                                    else -> null
                                }
                            }
                        }
                    }
                }
            }

            else -> just(null)
        }
    }

    /**
     * Gives null when the company is unknown and nothing when it has no main contact. A contact
     * without a phone number also gives null, which getCompanyPhoneNumberMap later drops.
     */
    fun getMainContactPhoneNumber(companyId: String): Operation<Pair<CompanyApiDTO, String>?> {
        // An unknown company gives null and a company without a main contact gives nothing().
        return companyStorage.get(companyId).flatMap { company ->
            if (company == null) {
                just(null)
            } else {
                company.mainContactId?.let { mainContactId ->
                    contactStorage.get(mainContactId).map(MainContactPhoneNumberLambda(company))
                } ?: nothing()
            }
        }
    }

    /**
     * Switching changes the own participant id, and with it the permissions, roles and message
     * state of every later call. The team id must not be null here.
     */
    fun actAsTeam() {
        if (!getCanActAsTeam()) throw UnsupportedOperationException("no permissions to act as team")
        setSenderId(userHelper.teamId!!)
    }

    /**
     * Only allowed when the acting user's company takes part, which also keeps the !! from
     * failing.
     */
    fun actAsMember() {
        if (!isTeamMemberIdentityParticipant()) throw UnsupportedOperationException("user not a participant in conversation")
        setSenderId(userHelper.actingUser!!.userCompanyId)
    }

    /**
     * Checks SUBMIT_TASK_RESULT first. The request is looked up with the flag set to true, and
     * NormalTaskHelperFactory builds the helper from the prepared message.
     */
    fun getNormalTaskHelper(identifier: String): Operation<ExtendedActionTaskHelper> {
        return enforcePermission(Permissions.Messages.SUBMIT_TASK_RESULT)
            .flatMap {
                getPreprocessedRequestAsync(identifier, true).flatMap { message ->
                    NormalTaskHelperFactory(this)(message)
                }
            }
    }

    companion object {
        /**
         * Uses the company's id and name with the phone number.
         */
        private fun CompanyApiDTO.createContactInfo(phoneNumber: String) =
            ContactInformation(id, companyName, phoneNumber)

        /**
         * A null list gives an empty map and null pairs are dropped. If the same company appears
         * twice, associate keeps the last number.
         */
        private fun getCompanyPhoneNumberMap(companyPhoneNumberPairs: List<Pair<CompanyApiDTO, String>?>?) =
            companyPhoneNumberPairs?.filterNotNull()?.associate { (company, phoneNumber) ->
                company to phoneNumber
            } ?: emptyMap()

    }
}
