/*
 * Wraps one conversation and answers questions about its message list, participants, roles and
 * permissions, and builds new messages that are appended to it. Most queries scan
 * `conversation.messages` directly, while task and document views go through a `MessageState` that
 * is built lazily by `createMessageState` and cached. `updateState` either feeds newly appended
 * messages into that cache or drops it so the next access rebuilds it from scratch. The
 * `add*Message` methods return builders whose hook appends the built message to the conversation.
 * The cache is left untouched by those appends until `updateState` runs again. Participant and
 * permission methods read and write the conversation's roles and permission maps in place.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.BonusMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.BonusMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChangeIdentifiersMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ContactInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessagesBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.MessageBuildHook
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.Messages
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.StatusMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.VoiceMessageBuilder
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationIcon
import io.dorbenor.shared.domain.dtos.communication.ui.HistoryEntry
import io.dorbenor.shared.domain.dtos.communication.ui.LogoConfiguration
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.i18n.CommonI18NHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.extensions.emptyToNull

import kotlin.reflect.KClass

/**
 * The constructor is internal, so outside code goes through `of`. `senderId` is stamped on every
 * message built by the `add*Message` builders and may be null.
 */
open class ConversationHelper internal constructor(conversation: ConversationInterface, internal open val senderId: String? = null) {

    companion object {
        /**
         * Shared logger, used for the permission warning and the task-helper lookup errors.
         */
        private val log = getLogger()

        @Suppress("unused")
        fun of(conversation: ConversationInterface): ConversationHelper {
            return ConversationHelper(conversation)
        }

        /**
         * Returns a fresh mutable copy of the chosen default set, so callers can change it without
         * altering the shared defaults. Only the space presentation gets the space set; null and
         * every other presentation get the conversation set.
         */
        fun getDefaultAdditionalPermissions(conversationPresentation: ConversationPresentation?): Set<Permission> {
            return when (conversationPresentation) {
                ConversationPresentation.DORBENOR_SPACE -> DefaultPermissions.ADDITIONAL_PERMISSIONS_SPACE
                else -> DefaultPermissions.ADDITIONAL_PERMISSIONS_CONVERSATION
            }.toMutableSet()
        }
    }

    /**
     * Replaced wholesale by `resetState` and by the incremental branch of
     * `updateState(ConversationInterface)`.
     */
    var conversation: ConversationInterface = conversation
    /**
     * Null until `createMessageState` builds it, and set back to null by `resetState`. Visibility
     * checks and incremental updates consult it, so dropping it is the way to force a full
     * rebuild.
     */
    private var cachedMessageState: MessageState? = null
    /**
     * Snapshot of the participant list taken at the last reset. `updateState` compares it by
     * equality with the live list, and any difference forces a reset instead of an incremental
     * update.
     */
    private var currentParticipants: List<Participant> = listOf()

    init {
        // The cache is still null here, so this always goes through `resetState`, which records
        // the participant snapshot without building a `MessageState`.
        updateState()
    }

    val messageState: MessageState
        get() = cachedMessageState ?: createMessageState()

    val currentStatus: ConversationStatus
        get() {
            // Reads only the newest status message. A conversation without any status message
            // reports UNKNOWN.
            return (conversation.messages.lastOrNull { it is StatusMessageDTO } as StatusMessageDTO?)?.status
                ?: ConversationStatus.UNKNOWN
        }

    open val inviterName: String?
        get() {
            // Prefers the company's participant name, looked up among current and former
            // participants. An empty name is treated as missing, and in that case, or without a
            // company id, the owner's name is used.
            return conversation.companyId?.let { getParticipantName(it) }.emptyToNull() ?: owner?.name
        }

    val contactInformation: List<ContactInformation>
        get() {
            // Keyed by participant id so that the contact-information message can override a
            // participant's entry with the same identifier.
            val contacts = mutableMapOf<String, ContactInformation>()

            //add existing participants
            currentParticipants.filter { !it.phoneNumber.isNullOrEmpty() }.forEach {
                // Participants without a phone number are skipped, and a missing name falls back
                // to the id.
                contacts[it.id] = ContactInformation(it.id, it.name ?: it.id, it.phoneNumber, null)
            }
            // Only the newest contact-information message is used, and its entries without phone
            // numbers are ignored. Example: participant "p1" with a phone and a message contact
            // "p1" with another phone gives one entry, taken from the message.
            getLastMessageOfClass(
                ContactInformationMessageDTO::class,
                MessageType.CONTACT_INFORMATION
            )?.contacts?.filter { !it.phoneNumber.isNullOrEmpty() }?.forEach {
                contacts[it.identifier] = it
            }
            return contacts.values.toList()
        }

    /**
     * Current participants come first, so a `find` over this list prefers a current participant
     * over a former one with the same id.
     */
    private fun getCombinedParticipants(): List<Participant> = conversation.participants + conversation.formerParticipants

    @Suppress("unused")
    val owner: Participant?
        get() = StaticConversationHelper.getOwner(
            conversation.ownerId,
            conversation.companyId,
            conversation.participants
        )

    @Suppress("unused")
    fun getUnreadMessages(): List<MessageDTO> {
        // `readToIndex` is the index of the last read message, with -1 meaning none read. Example:
        // readToIndex 2 with 5 messages gives indices 3 and 4 as unread.
        val previousIndex = conversation.readToIndex + 1
        val messages = mutableListOf<MessageDTO>()
        // Guards the case where everything is already read (readToIndex ≥ size - 1), which yields
        // an empty list.
        if (previousIndex < conversation.messages.size) {
            messages.addAll(conversation.messages.subList(previousIndex, conversation.messages.size))
        }
        return messages
    }

    @Suppress("unused")
    open fun getUnreadVisibleMessage(): List<MessageDTO> = getUnreadVisibleMessage(null)

    @Suppress("unused")
    fun getUnreadVisibleMessage(ownParticipantId: String?): List<MessageDTO> =
        getUnreadMessages().filter { isVisible(it, ownParticipantId) }

    @Suppress("unused")
    fun getReadMessages(): List<MessageDTO> {
        val messages = mutableListOf<MessageDTO>()
        // The first `readToIndex + 1` messages count as read. With readToIndex -1 the count is 0
        // and the list stays empty.
        val messageCount = conversation.readToIndex + 1
        if (messageCount > 0) {
            messages.addAll(conversation.messages.subList(0, messageCount))
        }
        return messages
    }

    @Suppress("unused")
    val bonusPointsSum: Int
        get() {
            // Sums the points over all BONUS messages, giving 0 when there are none.
            return getMessagesOfClass(
                BonusMessageDTO::class, MessageType.BONUS
            ).sumOf { it.points }
        }

    val adminUser: String?
        get() {
            val chatMessages = getMessagesOfClass(ChatMessageDTO::class, MessageType.CHAT)
            // The first participant of type COMPANY is taken as the company side.
            val companyParticipant = conversation.participants.firstOrNull { it.type == ParticipantType.COMPANY }
            val companyName = companyParticipant?.name
            val companyId = companyParticipant?.id
            // The newest chat message either sent towards the user, or sent by the company
            // participant with a sender name, decides the result.
            val adminMessage = chatMessages.lastOrNull { it.direction == Direction.TO_USER || (it.senderName != null && companyId != null && companyId == it.senderId) }
            // That message's `senderName` is returned even when it is null. The company
            // participant's name is used only when no such message exists.
            return if (adminMessage != null) adminMessage.senderName else companyName
        }

    /**
     * Merges all identifier-change maps in message order, so a later message wins for a repeated
     * key. `createMessageState` hands this map to `MessageState`.
     */
    val identifierChangeMap: Map<String, String>
        get() = getMessagesOfClass(
            ChangeIdentifiersMessageDTO::class,
            MessageType.CHANGE_IDENTIFIERS
        ).filter { it.changedIdentifiers.isNotEmpty() }.fold(mutableMapOf<String, String>()) { acc, msg ->
            acc.apply { putAll(msg.changedIdentifiers) }
        }.toMap()

    @Suppress("unused")
    val sharedDocuments: List<DocumentMessageDTO.SharedDocument>
        get() = messageState.documents

    @Suppress("unused")
    val documentIds: List<String>
        get() = sharedDocuments.mapNotNull { it.documentId }

    /**
     * Only current participants are included, not former ones.
     */
    fun getAllParticipantIds(): List<String> = StaticConversationHelper.getParticipantIds(conversation.participants)

    @Suppress("unused")
    fun getParticipantNames(): Map<String, String> = getParticipantNames(
        StaticConversationHelper.getParticipantIds(getCombinedParticipants())
    )

    @Suppress("unused")
    fun getCurrentParticipantNames(): Map<String, String> =
        getParticipantNames(StaticConversationHelper.getParticipantIds(conversation.participants))

    @Suppress("unused")
    fun getCurrentAttributes(): Map<String, String> {
        // The META_INFORMATION messages are passed newest first to the static helper that derives
        // the current attribute values.
        val metaInformation = getMessagesOfClass(
            MetaInformationMessageDTO::class, MessageType.META_INFORMATION
        ).reversed()
        return StaticConversationHelper.getCurrentAttributesFromMetaInfo(metaInformation)
    }

    @Suppress("unused")
    fun getMetaInformationWithAdditionalVariableKeys(): Map<String, String> {
        val currentAttributes: MutableMap<String, String> = getCurrentAttributes().toMutableMap()
        // `setOf` keeps insertion order, so the keys come out as "conversation.id",
        // "conversation.title" and "conversation.meta.<key>".
        return buildMap {
            put(setOf("conversation", "id").joinToString("."), conversation.publicId)
            put(setOf("conversation", "title").joinToString("."), conversation.title)

            // Each attribute is stored twice, under its bare key and under the
            // "conversation.meta." key. Because these puts come after the id and title entries, an
            // attribute whose bare key is "conversation.id" or "conversation.title" replaces them.
            currentAttributes.forEach {
                put(it.key, it.value)
                put(setOf("conversation", "meta", it.key).joinToString("."), it.value)
            }
        }
    }

    @Suppress("unused")
    fun getToSAcceptDates(): Map<String, DateTime> {
        val metaInformation = getMessagesOfClass(
            MetaInformationMessageDTO::class, MessageType.META_INFORMATION
        )
        val toSAcceptMap = mutableMapOf<String, DateTime>()
        val alreadyAcceptedModelVersions: MutableSet<String> = mutableSetOf<String>()
        // Messages are walked oldest first, so the first acceptance of each terms version is the
        // one kept.
        metaInformation.forEach { msg ->
            msg.information.keys.forEach { key ->
                if (key.startsWith("accepted-terms-of-service:")) {
                    // Drops the 26-character "accepted-terms-of-service:" prefix. Example: key
                    // "accepted-terms-of-service:v2" gives model version "v2".
                    val modelVersion = key.substring(26)
                    // A later acceptance of the same version is ignored, keeping the earliest
                    // timestamp.
                    if (!alreadyAcceptedModelVersions.contains(modelVersion)) {
                        toSAcceptMap[modelVersion] = msg.timestamp
                        alreadyAcceptedModelVersions.add(modelVersion)
                    }
                }
            }
        }
        return toSAcceptMap
    }

    @Suppress("unused")
    fun getTaskIdentifiers(): List<String> {
        // Collects the identifiers of all REQUEST_ACTION messages, keeps their first occurrence
        // order and removes duplicates. The `!!` throws if a request has no identifier.
        return conversation.ask().getMessagesOfClass(
            RequestActionMessageDTO::class,
            MessageType.REQUEST_ACTION
        ).map {
            it.identifier!!
        }.distinct()
    }

    @Synchronized
    open fun updateState(conversationInterface: ConversationInterface): ConversationChanges {
        return if (cachedMessageState != null && conversationInterface.participants == currentParticipants && conversation.publicId == conversationInterface.publicId) {
            conversation = conversationInterface
            updateState()
        } else {
            resetState(conversationInterface)
        }
    }

    @Synchronized
    open fun updateState(): ConversationChanges {
        // Without a cache there is nothing to update incrementally. A changed participant list
        // invalidates the whole state.
        return if (cachedMessageState == null || conversation.participants != currentParticipants) {
            resetState(conversation)
        } else {
            var changed = false
            val newMessages = mutableListOf<MessageDTO>()
            conversation.messages.forEach {
                // The cache is known to be non-null in this branch, so this reads the cached state
                // and never builds a new one.
                val currentMessage = messageState.getMessage(it.id)
                when {
                    currentMessage != null -> {
                        // A known message that appears after an unknown one means a message was
                        // inserted in the middle rather than appended, so the state is rebuilt.
                        // Example: cached [a, b] and list [a, c, b] resets at b, while [a, b, c]
                        // appends c.
                        if (changed) {
                            return resetState(conversation)
                        }
                        // Known messages only have their processed flag synced into the cached
                        // copy.
                        if (currentMessage.processed != it.processed) {
                            currentMessage.processed = it.processed
                        }
                    }
                    // A new request that refers to a task which already exists modifies that task,
                    // and this path does not apply such changes incrementally.
                    isMessageUpdatingExistentTask(it) -> return resetState(conversation)
                    else -> {
                        changed = true
                        newMessages.add(it)
                    }
                }
            }
            // New messages are added only after the whole scan, so an early reset never leaves a
            // half-updated state behind.
            newMessages.forEach {
                messageState.addMessage(it)
            }
            return ConversationChanges()
        }
    }

    @Suppress("unused")
    fun getDocumentTypeFromRequestDocuments(requestDocumentIdentifier: String): String? {
        // Searches request-documents messages newest first and returns the type from the newest
        // request that lists the identifier, or null if none does.
        getMessagesOfClass(
            RequestDocumentsMessageDTO::class,
            MessageType.REQUEST_DOCUMENTS
        ).reversed().forEach { requestDocuments ->
            requestDocuments.documents.find { it.identifier == requestDocumentIdentifier }
                ?.let { return it.type }
        }
        return null
    }

    @Suppress("unused")
    fun getLogo(currentParticipantId: String): LogoConfiguration {
        // Uses the company's logo if there is a company. Otherwise it uses the first other current
        // participant, and falls back to the given participant's own logo.
        return LogoConfiguration.of(
            conversation.companyId
                ?.let { getLogoForParticipant(it) }
                ?: conversation.participants.firstOrNull { it.id != currentParticipantId }?.id?.let { getLogoForParticipant(it) }
                ?: getLogoForParticipant(currentParticipantId)
        )
    }

    /**
     * Linear scan of the live message list, returning null if the id is absent.
     */
    fun getMessageOrNull(id: String) = conversation.messages.firstOrNull { it.id == id }

    private fun isMessageUpdatingExistentTask(messageDTO: MessageDTO): Boolean {
        // A request-action counts when its identifier already has a task. A request-documents
        // message counts when any of its documents does.
        return when (messageDTO.type) {
            MessageType.REQUEST_ACTION -> {
                messageState.getTaskByIdentifierOrNull(messageDTO.asRequestActionMessage().identifier) != null
            }
            MessageType.REQUEST_DOCUMENTS -> messageDTO.asRequestDocumentsMessage().documents.any { document ->
                messageState.getTaskByIdentifierOrNull(document.identifier) != null
            }
            else -> false
        }
    }

    /**
     * The state is not rebuilt here, only dropped. The next `messageState` access or
     * `createMessageState` call rebuilds it from all messages.
     */
    private fun resetState(conversationInterface: ConversationInterface): ConversationChanges {
        conversation = conversationInterface
        currentParticipants = conversationInterface.participants
        cachedMessageState = null
        return ConversationChanges()
    }

    @Suppress("UNCHECKED_CAST")
    open fun getTaskSummary(
        i18nHelper: I18NHelper,
        currentUserCompanyId: String?
    ): TaskSummary {
        // The localized hint text has its second-person singular possessive placeholder filled in
        // before it is used as the title.
        val taskHintText = i18nHelper.getValue("com.dorbenor.i18n.task-summary")
        val singularPossessivePronounPlaceholder =
            "possessive.singular.2" to i18nHelper.getValue("com.dorbenor.i18n.poss-pron.singular.2")

        val filledHintText =
            i18nHelper.fillVariables(taskHintText, mapOf(singularPossessivePronounPlaceholder))

        val activeTasks = mutableListOf<Task>()
        val optionalTasks = mutableListOf<Task>()
        val detailsViewTasks = mutableListOf<Task>()

        // If a state is already cached, it is returned as is, so `currentUserCompanyId` only takes
        // effect when the state is first built here.
        createMessageState(currentUserCompanyId).tasks
            .filter { it.status !in TaskStatus.HIDDEN && it.displayType != RequestActionDisplayType.INLINE }
            .forEach { task ->
                when {
                    // Hidden and inline tasks are already filtered out. A done task goes to "done"
                    // only when its result can no longer be edited, and a done but editable task
                    // falls through to optional or required.
                    task.status in TaskStatus.DONE && !task.isResultEditable -> detailsViewTasks.add(task)
                    task.isOptional -> optionalTasks.add(task)
                    else -> activeTasks.add(task)
                }
            }

        return TaskSummary(
            title = filledHintText,
            required = StaticConversationHelper.sortTasks(activeTasks).toMutableList(),
            optional = StaticConversationHelper.sortTasks(optionalTasks).toMutableList(),
            done = StaticConversationHelper.sortTasks(detailsViewTasks).toMutableList()
        )
    }

    /**
     * Builds a deep link to this conversation focused on the task with the given identifier.
     */
    fun getDeepLinkForTask(identifier: String): DeepLink {
        return DorbenorDeepLinkBuilder.create().conversations().forConversation(conversation.publicId).forAction(identifier).build()
    }

    /**
     * Finds the request message behind a task so that a result can be submitted, and rejects tasks
     * that are not REQUEST_ACTION tasks.
     */
    open fun getPreprocessedRequest(identifier: String): RequestActionMessageDTO {
        val task = messageState.getTaskByIdentifier(identifier)
        if (task.type != MessageType.REQUEST_ACTION) {
            throw IllegalArgumentException("Trying to submit ACTION_RESULT for task $identifier, but it is of type ${task.type}!")
        }

        var taskMessage: MessageDTO? = null
        val multipleResultsNotAllowed = !task.allowMultipleResults
        // Walks the task's messages newest first until it reaches the request itself. An empty
        // `messageIds` list leaves `taskMessage` null and leads to the IllegalArgumentException
        // below.
        for (messageId in task.messageIds.reversed()) {
            val message: MessageDTO = messageState.getMessage(messageId)
                ?: throw IllegalStateException("Could not find task message for identifier $identifier")
            taskMessage = message
            // For a task that allows one result, meeting an ACTION_RESULT before the request means
            // the task was already answered.
            if (multipleResultsNotAllowed && message.type == MessageType.ACTION_RESULT) {
                throw IllegalStateException("This task is already complete!")
            }
            if (message.type == MessageType.REQUEST_ACTION) {
                break
            }
        }
        val requestMessageDTO =
            taskMessage ?: throw IllegalArgumentException("No task found for identifier: $identifier")
        // Variables are substituted directly on the message object held by the message state.
        replaceVariables(requestMessageDTO)
        return requestMessageDTO.asRequestActionMessage()
    }

    @Suppress("unused")
    fun getAllParticipantNames(currentParticipantId: String?, i18nHelper: I18NHelper): MutableList<String> {
        // Names of every current participant other than the given one, followed by the localized
        // own-participant label when the given id is a current participant.
        val participantNames = getParticipantNamesExceptCurrent(currentParticipantId).toMutableList()
        if (getParticipant(currentParticipantId) != null) {
            participantNames.add(i18nHelper.getValue("com.dorbenor.i18n.own-participant"))
        }
        return participantNames
    }

    open fun getParticipantNamesExceptCurrent(currentParticipantId: String?): List<String> {
        // An empty participant list short-circuits to an empty list without calling the static
        // helper.
        return if (conversation.participants.isEmpty()) {
            mutableListOf()
        } else {
            StaticConversationHelper.getParticipantNamesExceptCurrent(currentParticipantId, conversation.participants)
        }
    }

    fun getAllParticipantNamesString(
        currentParticipantId: String?,
        i18nHelper: I18NHelper
    ): String {
        val participantNames = getAllParticipantNames(currentParticipantId, i18nHelper)
        // Joins the names with ", ", e.g. ["Anna", "You"] gives "Anna, You".
        return participantNames.joinToString(", ")
    }

    @Suppress("unused")
    open fun getParticipantNamesExceptCurrentString(
        currentParticipantId: String?
    ): String {
        val participantNames = getParticipantNamesExceptCurrent(currentParticipantId)
        // Same join as above, but the own-participant label is never appended.
        return participantNames.joinToString(", ")
    }

    fun toHistoryEntry(group: List<MessageDTO>, i18nHelper: I18NHelper, currentParticipantId: String?): HistoryEntry {
        // An empty group throws IllegalArgumentException.
        require(group.isNotEmpty())
        // The newest message of the group supplies sender, time and type. The group size only
        // chooses singular or plural text, and a null summary becomes "".
        val latestMessage = group.last()
        return HistoryEntry(
            latestMessage.senderId,
            latestMessage.timestamp,
            latestMessage.type,
            getSummaryText(i18nHelper, currentParticipantId, latestMessage, count = group.size) ?: "",
            group.map { it.id })
    }

    fun getMessageSummary(currentParticipantId: String, i18nHelper: I18NHelper): String {
        // An invitation always shows the invitation title instead of any message text.
        if (conversation.invitation) { //is invitation
            return getInvitationTitle(i18nHelper)
        }
        val summaryMessages = getMessagesOfTypes(StaticConversationHelper.SUMMARY_MESSAGE_TYPES)
        if (summaryMessages.isEmpty()) {
            return i18nHelper.getValue("com.dorbenor.i18n.no-messages")
        }
        var messageType: MessageType = MessageType.UNKNOWN
        var text = ""
        var nameOfSender: String? = ""
        // Groups are tried newest first. The first group with non-empty summary text decides the
        // text, the type and the provisional sender.
        for (group in StaticConversationHelper.groupMessages(summaryMessages).reversed()) {
            val entry = toHistoryEntry(group, i18nHelper, currentParticipantId)
            if (entry.text.isEmpty()) continue
            text = entry.text
            nameOfSender = entry.senderId
            entry.type?.let { messageType = it }
            entry.messageId?.let { getMessageOrNull(it) }?.let {
                // A sender name on the message replaces the sender id unless it is empty or the
                // literal "SenderName", compared case-insensitively.
                if (!it.senderName.isNullOrEmpty() && !"SenderName".equals(it.senderName, ignoreCase = true)) {
                    nameOfSender = it.senderName
                }
            }
            break
        }

        val senderId = nameOfSender
        // A value that differs from the current participant is looked up by id or external id. If
        // a participant is found, that participant's name is used, and otherwise the value stays.
        // An empty value or the current participant becomes the localized own-participant label.
        if (!senderId.isNullOrEmpty() && currentParticipantId != senderId) {
            getCurrentOrFormerParticipant(senderId)?.let { nameOfSender = it.name }
        } else {
            nameOfSender = i18nHelper.getValue("com.dorbenor.i18n.own-participant")
        }
        // Example: sender "Anna" with text "Hi" gives "Anna: Hi". Types listed in
        // NO_SENDER_IN_SUMMARY_TYPES give just "Hi".
        return if (messageType !in StaticConversationHelper.NO_SENDER_IN_SUMMARY_TYPES) "$nameOfSender: $text" else text
    }

    /**
     * Concatenates the localized prefix, the title, the localized suffix and `inviterName`.
     * `getInvitationText` appends the localized question after a space.
     */
    open fun getInvitationTitle(i18NSupplier: I18NSupplier) = "${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.prefix")}${conversation.title}${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.suffix")}${inviterName}"
    open fun getInvitationText(i18NSupplier: I18NSupplier) = "${getInvitationTitle(i18NSupplier)} ${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.question")}"

    open fun getParticipantName(participantId: String): String? {
        // Looks among current and former participants, matching either id or external id.
        return getCurrentOrFormerParticipant(participantId)?.name
    }

    private fun getSummaryText(
        i18nHelper: I18NHelper,
        currentParticipantId: String?,
        it: MessageDTO,
        count: Int
    ): String? {
        // Document shares and document requests use fixed localized texts, plural when the group
        // has more than one message. Participant-state messages get generated text using names of
        // current and former participants. Everything else uses the message's own text.
        return when {
            it.type == MessageType.DOCUMENT ->
                i18nHelper.getValue(if (count > 1) "com.dorbenor.i18n.documents-shared" else "com.dorbenor.i18n.document-shared")
            it.type == MessageType.REQUEST_DOCUMENTS ->
                i18nHelper.getValue(if (count > 1) "com.dorbenor.i18n.documents-requested" else "com.dorbenor.i18n.document-requested")
            it is ParticipantStateMessageDTO -> StaticConversationHelper.getParticipantMessageText(
                i18nHelper,
                currentParticipantId,
                it,
                getParticipantNames()
            )
            else -> it.message
        }
    }

    fun getParticipantOrNull(id: String): Participant? {
        return getParticipant(id)
    }

    fun getParticipant(id: String?): Participant? {
        // Searches current participants only.
        return StaticConversationHelper.getParticipant(id, conversation.participants)
    }

    fun getLastRequest(identifier: String): MessageDTO? {
        // Returns the newest request, of either request kind, that refers to the identifier, or
        // null.
        return getMessagesOfTypes(setOf(MessageType.REQUEST_DOCUMENTS, MessageType.REQUEST_ACTION))
            .asReversed().find { message ->
                when (message) {
                    is RequestDocumentsMessageDTO -> message.documents.any { it.identifier == identifier }
                    is RequestActionMessageDTO -> message.identifier == identifier
                    else -> false
                }
            }
    }

    @Suppress("unused")
    fun getParticipantOrFormer(id: String): Participant? {
        // Current participants are tried before former ones.
        return getParticipant(id) ?: getFormerParticipant(id)
    }

    fun getFormerParticipant(id: String): Participant? {
        return StaticConversationHelper.getParticipant(id, conversation.formerParticipants)
    }

    @Suppress("unused")
    fun getParticipantByCurrentOrFormerId(id: String): Participant? {
        // Falls back to matching the argument against current participants' external ids.
        return getParticipant(id) ?: getInternalParticipantByExternalId(id)
    }

    fun getInternalParticipantByExternalId(email: String): Participant? {
        // An empty argument or an empty participant list returns null at once.
        val emailSafe = email.emptyToNull() ?: return null
        val participantsSafe = conversation.participants.emptyToNull() ?: return null
        // Only the argument is lowercased, so a match requires the stored external id to be
        // lowercase already.
        return participantsSafe.find { it.externalId == emailSafe.lowercase() }
    }

    fun getCurrentOrFormerParticipant(participantId: String): Participant? {
        val participantIdSafe = participantId.emptyToNull() ?: return null
        // Matches either the id or the external id, and current participants win because they come
        // first in the combined list.
        return getCombinedParticipants().find { participantIdSafe == it.id || participantIdSafe == it.externalId }
    }

    @Suppress("unused")
    fun getMessage(id: String): MessageDTO {
        // Throws NoSuchElementException when no message has the id. `getMessageOrNull` is the
        // non-throwing variant.
        return conversation.messages.first { it.id == id }
    }

    @Suppress("unused")
    fun getCurrentAttribute(key: String): String? {
        // Recomputes all attributes from the meta-information messages on each call.
        return getCurrentAttributes()[key]
    }

    fun isVisible(messageDTO: MessageDTO): Boolean {
        return isVisible(messageDTO, null)
    }

    private fun isVisible(messageDTO: MessageDTO, ownParticipantId: String?): Boolean {
        val messageType = messageDTO.type
        // UNKNOWN messages are never visible, and neither are messages marked `visible = false`
        // through `HasVisibility`.
        var result = messageType != MessageType.UNKNOWN &&
                (messageDTO as? HasVisibility)?.visible != false
        if (result) {
            result = with(MessageStateExtensions) { messageDTO.isVisibleForCurrentUser(ownParticipantId) }
        }
        // Documents attached to a task whose result is still editable are hidden. The check only
        // runs when a state is cached, so without one such documents stay visible.
        if (result && messageType == MessageType.DOCUMENT) {
            cachedMessageState?.run {
                val task = (messageDTO as DocumentMessageDTO).identifier?.let {
                    tasksState.getTask(it)
                }
                result = task?.isResultEditable != true
            }
        }
        return result
    }

    @Suppress("unused")
    fun hasUnreadMessages(): Boolean {
        // A pending invitation always counts as unread, whatever the read index.
        if (conversation.invitation) return true
        return getUnreadMessages().any { isVisible(it) }
    }

    @Suppress("unused")
    fun markAllAsRead() {
        // With no messages this sets -1, the "nothing read" value.
        conversation.readToIndex = conversation.messages.size - 1
    }

    /**
     * Marks the conversation as unread by setting the readToIndex to just before the last message
     * that is visible for the current user.
     */
    fun markAsUnread() {
        val messages = conversation.messages
        if (messages.isEmpty()) {
            conversation.readToIndex = -1
            return
        }

        // Scans from the end and marks everything from the last visible message onwards as unread.
        // Example: 5 messages with the last visible one at index 3 gives readToIndex 2. If no
        // message is visible, readToIndex stays unchanged.
        for (i in messages.size - 1 downTo 0) {
            if (isVisible(messages[i])) {
                conversation.readToIndex = i - 1
                return
            }
        }
    }

    @Suppress("unused")
    fun getConversationIcon(company: CompanyApiDTO): ConversationIcon? {
        // Passing the wrong company throws IllegalArgumentException.
        require(company.publicId == conversation.companyId) { "wrong company for conversation" }
        // A conversation without possible actions gets no icon.
        if (conversation.possibleActions.isNullOrEmpty()) return null

        // Shows "?" for conversations of UNKNOWN type and "+" otherwise, coloured with the
        // company's logo text colour.
        return ConversationIcon(
            iconText = if (ConversationType.UNKNOWN == conversation.type) "?" else "+",
            iconColor = with(StaticConversationHelper) { company.getLogoTextColorCode() }
        )
    }

    @Suppress("unused")
    fun getMessagesOfType(type: MessageType): List<MessageDTO> = getMessagesOfTypes(listOf(type))

    fun getMessagesOfTypes(types: Collection<MessageType>): List<MessageDTO> {
        return StaticConversationHelper.getMessagesOfTypes(types, conversation.messages)
    }

    /**
     * Returns the messages of the given type cast to the given class, in conversation order.
     */
    fun <T : MessageDTO> getMessagesOfClass(messageClass: KClass<T>, type: MessageType): List<T> {
        return StaticConversationHelper.getMessagesOfClass(messageClass, type, conversation.messages)
    }

    /**
     * Index -1 selects the last match, and an empty result gives null. Any other index outside the
     * list throws IndexOutOfBoundsException.
     */
    fun <T : MessageDTO> getMessageOfClass(messageClass: KClass<T>, type: MessageType, index: Int): T? {
        val messages = getMessagesOfClass(messageClass, type)
        return with(messages) {
            if (isEmpty()) null
            else this[if (index == -1) size - 1 else index]
        }
    }

    fun <T : MessageDTO> getFirstMessageOfClass(messageClass: KClass<T>, type: MessageType): T? {
        return getMessageOfClass(messageClass, type, 0)
    }

    fun <T : MessageDTO> getLastMessageOfClass(messageClass: KClass<T>, type: MessageType): T? {
        return getMessageOfClass(messageClass, type, -1)
    }

    @Suppress("unused")
    fun getLastRequestActionMessageWithIdentifier(identifier: String): RequestActionMessageDTO? {
        return StaticConversationHelper.getLastRequestActionMessageWithIdentifier(conversation.messages, identifier)
    }

    @Suppress("unused")
    fun getLastResultMessageWithIdentifier(identifier: String): ActionResultMessageDTO? {
        return StaticConversationHelper.getLastResultMessageWithIdentifier(conversation.messages, identifier)
    }

    @Synchronized
    fun createMessageState(currentUserCompanyId: String? = null, i18nHelper: I18NHelper = CommonI18NHelper(Language.GERMAN)): MessageState {
        cachedMessageState?.let { return it }
        val messageState = MessageState(this, identifierChangeMap, currentUserCompanyId, i18nHelper)
        conversation.messages.forEach { messageState.addMessage(it) }
        cachedMessageState = messageState
        return messageState
    }

    /**
     * The descriptor carries the participant id and the result of
     * `StaticConversationHelper.initialize` on the participant's name. Unknown participants get
     * "".
     */
    fun getLogoForParticipant(participantId: String): LogoDescriptor {
        return LogoDescriptor(
            participantId,
            getParticipantOrFormer(participantId)?.let {
                StaticConversationHelper.initialize(it.name)
            } ?: ""
        )
    }

    /**
     * Nothing is added until the caller builds the message. The hook then appends it to the
     * conversation. The cached message state picks it up on the next `updateState` call.
     */
    fun addChatMessage(message: String): ChatMessageBuilder {
        return Messages.newChatMessage(message)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun addDocumentMessage(documentId: String): DocumentMessageBuilder {
        // Same build-then-append hook as `addChatMessage`, for one shared document.
        return Messages.newDocumentMessage(documentId)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun addDocumentMessages(documentIds: List<String>): DocumentMessagesBuilder {
        // Same append hook, for several documents in one message.
        return Messages.newDocumentMessages(documentIds)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun addRequestDocumentMessage(vararg documents: RequestDocumentsMessageDTO.RequestedDocument): RequestDocumentsMessageBuilder {
        // Same append hook, for a request-documents message listing the given documents.
        return Messages.newRequestDocumentsMessage(*documents)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun updateRequestedDocumentStatus(identifier: String, status: String?): RequestDocumentsMessageBuilder {
        // Posts a status change without touching the description.
        return updateRequestedDocumentStatusAndDescription(identifier, status, null)
    }

    @Suppress("unused")
    fun updateRequestedDocumentStatusAndDescription(identifier: String, status: String?, description: String?): RequestDocumentsMessageBuilder {
        // Sends a new request-documents message for an existing identifier with blank type and
        // name. Because it refers to an existing task, the next `updateState` rebuilds the message
        // state instead of appending.
        return addRequestDocumentMessage(
            RequestDocumentsMessageDTO.RequestedDocument(
                identifier = identifier,
                type = "",
                description = description,
                name = "",
                status = status
            )
        )
    }

    @Suppress("unused")
    fun addVoiceMessage(i18NSupplier: I18NSupplier, callee: String, durationInSeconds: Int): VoiceMessageBuilder {
        // Same append hook, with the call described by its length in seconds.
        return Messages.newVoiceMessage(i18NSupplier, callee, durationInSeconds)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun addVoiceMessage(i18NSupplier: I18NSupplier, callee: String, startTime: DateTime, endTime: DateTime): VoiceMessageBuilder {
        // Same append hook, with the call described by its start and end times.
        return Messages.newVoiceMessage(i18NSupplier, callee, startTime, endTime)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    @Suppress("unused")
    fun addBonusMessage(points: Int, message: String): BonusMessageBuilder {
        // Same append hook. The points end up in `bonusPointsSum`.
        return Messages.newBonusMessage(points, message)
            .withSenderId(senderId)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.addMessage(message)
                }
            })
    }

    /**
     * The default role is read from the conversation at call time.
     */
    fun addParticipantWithMessage(senderId: String, participant: Participant, role: Role = conversation.defaultRole): ParticipantStateMessageBuilder {
        // If the participant is already current, the message is an EXCHANGED event, and otherwise
        // a JOINED event.
        val exchange = getCurrentParticipantNames().containsKey(participant.id)
        val type = if (exchange) ParticipantStateMessageDTO.ParticipantEventType.EXCHANGED else ParticipantStateMessageDTO.ParticipantEventType.JOINED
        return Messages.newParticipantStateMessage(senderId, type, participant)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    // The message is appended only when `addParticipant` returns a non-null
                    // result. The role is set in either case.
                    conversation.addParticipant(participant)?.addMessage(message)
                    setParticipantRole(participant.id, role)
                }
            })
    }

    fun removeParticipantWithMessage(senderId: String, participant: Participant): ParticipantStateMessageBuilder {
        val type = ParticipantStateMessageDTO.ParticipantEventType.LEFT
        // The LEFT message is appended only when `removeParticipant` returns a non-null result.
        return Messages.newParticipantStateMessage(senderId, participant).withEventType(type)
            .withMessageHook(object : MessageBuildHook {
                override fun afterMessageCreation(message: MessageDTO) {
                    conversation.removeParticipant(participant)?.addMessage(message)
                }
            })
    }

    /**
     * Ids without a resolvable name are skipped, and duplicate ids simply overwrite the same
     * entry.
     */
    fun getParticipantNames(ids: Collection<String>): Map<String, String> =
        ids.fold(mutableMapOf<String, String>()) { acc, it ->
            getParticipantName(it)?.let { name -> acc[it] = name }
            acc
        }

    @JvmOverloads
    fun replaceParticipant(
        oldParticipant: Participant,
        newParticipant: Participant,
        addExchangeMessage: Boolean = true
    ) {
        // Ids in roles, permissions and messages are moved first, then participant objects in
        // state messages, then membership. The exchange message is appended last and is not
        // affected by the earlier rewrites.
        replaceParticipantIds(oldParticipant.id, newParticipant.id)
        replaceOldParticipantWithNew(oldParticipant, newParticipant)
        conversation.removeParticipant(oldParticipant)
        conversation.addParticipant(newParticipant)
        if (addExchangeMessage) {
            // Built immediately rather than through a hook. It names both participants and records
            // their ids under "former" and "new" meta keys.
            val message =
                Messages.newParticipantStateMessage(newParticipant.id, listOf(oldParticipant, newParticipant))
                    .withEventType(ParticipantStateMessageDTO.ParticipantEventType.EXCHANGED)
                    .putMetaInformation("former", oldParticipant.id)
                    .putMetaInformation("new", newParticipant.id)
                    .build()
            conversation.addMessage(message)
        }
    }

    fun replaceParticipantIds(oldParticipantId: String, newParticipantId: String) {
        //move the role of the old participant to the new one
        val roles = conversation.roles
        // A role stored as null under the old id is left in place, because `let` only runs for a
        // non-null role.
        if (roles.containsKey(oldParticipantId)) {
            roles[oldParticipantId]?.let {
                roles.remove(oldParticipantId)
                roles[newParticipantId] = it
            }
        }
        val permissions = conversation.additionalPermissions
        if (permissions.containsKey(oldParticipantId)) {
            // The `!!` relies on the `containsKey` check above, so a null value stored under the
            // key would throw here.
            val oldPermissions = permissions[oldParticipantId]!!
            permissions.remove(oldParticipantId)
            permissions[newParticipantId] = oldPermissions
        }
        // Ids are rewritten inside every message, old and new alike.
        conversation.messages.forEach {
            StaticConversationHelper.replaceParticipantIdsInMessage(it, oldParticipantId, newParticipantId)
        }
    }

    @Suppress("unused")
    fun getResultForTask(taskIdentifier: String?, resultIdentifier: String?): Any? {
        if (taskIdentifier != null && resultIdentifier != null) {
            // Result messages are searched newest first, so the latest answer for the task wins.
            val resultMessages = getMessagesOfClass(
                ActionResultMessageDTO::class,
                MessageType.ACTION_RESULT
            ).asReversed()

            resultMessages.forEach { msg ->
                if (taskIdentifier == msg.identifier) {
                    val resultAttribute: Attribute? = msg.stepResults.getAttribute(resultIdentifier)
                    // A matching message whose attribute is missing or is not a value attribute is
                    // skipped, and the search continues with older messages. Null identifiers or
                    // no match give null.
                    if (resultAttribute is ValueAttribute<*>) {
                        return resultAttribute.value
                    }
                }
            }
        }
        return null
    }

    @Suppress("unused")
    open fun replaceVariables(message: MessageDTO) {
        // Only request-action messages are changed, in place: title, message text and every
        // action.
        if (message is RequestActionMessageDTO) {
            val msg = message.asRequestActionMessage()
            msg.title?.let { msg.title = replaceVariables(it) }
            msg.message?.let { msg.message = replaceVariables(it) }
            msg.actions.forEach { action ->
                replaceVariables(action)
            }
        }
    }

    @Suppress("unused")
    open fun replaceVariables(action: RequestedAction) {
        // An empty action title is left as it is, while description and field description are
        // replaced whenever they are non-null.
        action.title?.takeIf { it.isNotEmpty() }?.let { action.title = replaceVariables(it) }
        action.description?.let { action.description = replaceVariables(it) }
        action.fieldDescription?.let { action.fieldDescription = replaceVariables(it) }
    }

    @Suppress("unused")
    fun replaceVariables(string: String): String {
        val variables = mutableMapOf<String, String>()
        // Only variables that resolve to a value are put into the map handed to `VariableHelper`.
        VariableHelper.extractVariableNames(string).forEach { name ->
            resolveVariable(name)?.let { variables[name] = it }
        }
        return VariableHelper.replaceVariables(string, variables)
    }

    open fun resolveVariable(variable: String): String? {
        // An empty variable name resolves to itself, the empty string.
        if (variable.isEmpty()) {
            return variable
        }
        return when {
            variable == StaticConversationHelper.VARIABLE_NAME_CONVERSATION_TITLE -> conversation.title
            variable == StaticConversationHelper.VARIABLE_NAME_CONVERSATION_ID -> conversation.publicId
            // The meta prefix is removed and the rest is read as an attribute key. `replace`
            // removes every occurrence of the prefix, not only the leading one.
            variable.startsWith(StaticConversationHelper.VARIABLE_PREFIX_CONVERSATION_META) -> return getCurrentAttribute(
                variable.replace(StaticConversationHelper.VARIABLE_PREFIX_CONVERSATION_META, "")
            )
            variable.startsWith(StaticConversationHelper.VARIABLE_PREFIX_CONVERSATION_TASKS) -> {
                // After the tasks prefix, the rest is split at the first dot into task id and
                // result id. Example: prefix + "step1.amount" gives task "step1" and result
                // "amount", while "a.b.c" gives "a" and "b.c".
                val resultKeys = variable.replace(StaticConversationHelper.VARIABLE_PREFIX_CONVERSATION_TASKS, "").split(".", limit = 2)
                    .map { str -> str.trim() }
                    .filter { str -> str.isNotEmpty() }
                when {
                    // Anything other than two non-blank parts, such as a missing dot, resolves to
                    // null.
                    resultKeys.size == 2 -> {
                        val taskId = resultKeys[0]
                        val resultId = resultKeys[1]
                        return if (taskId.isNotEmpty() && resultId.isNotEmpty()) {
                            getResultForTask(taskId, resultId)?.toString()
                        } else null
                    }
                }
                return null
            }
            else -> null
        }
    }

    @Suppress("unused")
    fun getMetaInformation(key: String): String? {
        // Same lookup as `getCurrentAttribute`.
        return getCurrentAttribute(key)
    }

    private fun replaceOldParticipantWithNew(oldParticipant: Participant, newParticipant: Participant) {
        conversation.messages.forEach {
            // EXCHANGED messages are skipped, so they keep naming the old participant, while every
            // other participant-state message now lists the new one.
            if (it is ParticipantStateMessageDTO && it.asParticipantStateMessage().eventType != ParticipantStateMessageDTO.ParticipantEventType.EXCHANGED) {
                val stateMessage = it.asParticipantStateMessage()
                stateMessage.participants = stateMessage.participants.map { participant ->
                    if (participant.id == oldParticipant.id) newParticipant else participant
                }
            }
        }
    }

    /**
     * Maps new permission types back to old permission types.
     */
    open fun setOldPermissionsFromNew() {
        // Nothing is mapped when neither default nor per-participant additional permissions exist.
        if (conversation.defaultAdditionalPermissions.isEmpty() && conversation.additionalPermissions.isEmpty()) {
            return // no new permissions
        }

        val allPermissions = mutableSetOf<Permission>()
        allPermissions.addAll(conversation.defaultAdditionalPermissions)
        // Each participant's legacy permissions are derived from that participant's full
        // permission set, and all those sets are collected along the way.
        conversation.participants.forEach { participant ->
            val participantPermissions = getPermissions(participant.id)
            participant.conversationPermissions = StaticConversationHelper.getMappedNewPermissions(participantPermissions)
            allPermissions.addAll(participantPermissions)
        }
        // The union includes the defaults, so `possibleActions` is overwritten whenever any
        // default or participant permission exists.
        if (allPermissions.isNotEmpty()) {
            conversation.possibleActions = StaticConversationHelper.getMappedNewPermissions(allPermissions).toList()
        }
    }

    /**
     * The default additional permissions plus any stored for this participant.
     */
    private fun getAdditionalPermissions(participantId: String): Set<Permission> =
        mutableSetOf<Permission>().also { permissions ->
            permissions.addAll(conversation.defaultAdditionalPermissions)
            conversation.additionalPermissions[participantId]?.let { permissions.addAll(it) }
        }

    /**
     * Returns true only if the set actually changed.
     */
    fun addDefaultAdditionalPermission(permission: Permission): Boolean =
        conversation.defaultAdditionalPermissions.add(permission)

    @Suppress("unused")
    fun removeDefaultAdditionalPermission(permission: Permission): Boolean =
        conversation.defaultAdditionalPermissions.remove(permission)

    fun setParticipantRole(participantId: String, role: Role) {
        // Overwrites any earlier role for the participant.
        conversation.roles[participantId] = role
    }

    fun getParticipantRole(participant: Participant): Role {
        return getParticipantRole(participant.id)
    }

    fun getParticipantRole(participantId: String?): Role {
        // An explicit role wins. Without one, the owner is treated as ADMIN and everyone else gets
        // the conversation's default role.
        return conversation.roles[participantId]
            ?: owner?.id?.takeIf { participantId == it }?.let { Role.ADMIN }
            ?: conversation.defaultRole
    }

    /**
     * @return A set of permission of the [participant].
     */
    fun getPermissions(participant: Participant): Set<Permission> = getPermissions(participant.id)

    /**
     * @return A set of permission of the participant with [participantId].
     */
    fun getPermissions(participantId: String?): Set<Permission> {
        // Restricted conversations grant only LEAVE, before any role is looked at.
        if (conversation.restrictionReason in StaticConversationHelper.ONLY_LEAVE_PERMISSION_REASONS) {
            return setOf(Permissions.Space.LEAVE)
        }

        // An empty conversation would otherwise give nobody any permission, so the company or
        // owner is given DELETE only.
        if (conversation.participants.isEmpty() && (conversation.companyId == participantId || conversation.ownerId == participantId)) {
            log.warn { "There are no participants left in the conversation with ID '${conversation.publicId}', nobody can delete it. Giving the company or owner delete permission (participant with ID '$participantId')" }
            return setOf(Permissions.Space.DELETE)
        }

        if (participantId == null || getParticipant(participantId) == null) { // participant has no permission if not part of the conversation
            return emptySet()
        }
        return mutableSetOf<Permission>().also { permissions ->
            permissions.addAll(getParticipantRole(participantId).defaultPermissions) // default role permission
            permissions.addAll(getAdditionalPermissions(participantId)) // additional permissions
            // LEAVE is taken away from the owner and from the only remaining admin.
            if (permissions.contains(Permissions.Space.LEAVE) && !canLeave(participantId)) permissions.remove(Permissions.Space.LEAVE)
        }
    }

    private fun canLeave(participantId: String): Boolean {
        // The owner and the last admin may not leave.
        return !isOwner(participantId) && !isLastAdmin(participantId)
    }

    private fun isOwner(participantId: String): Boolean {
        return owner?.id == participantId
    }

    public fun isLastAdmin(participantId: String): Boolean {
        // Roles are resolved for current participants, including the owner's implied ADMIN. True
        // only when exactly one admin exists and it is this participant.
        val adminIds = getParticipantIdsWithRole(Role.ADMIN)
        return adminIds.size == 1 && adminIds.contains(participantId)
    }

    private fun getParticipantIdsWithRole(role: Role): Set<String> {
        // Each current participant's role is resolved through `getParticipantRole`, including its
        // fallbacks.
        return getAllParticipantIds().filter { getParticipantRole(it) == role }.toSet()
    }

    fun hasNewPermissions(): Boolean {
        // Delegates to the static helper using the conversation's roles and both permission
        // stores.
        return StaticConversationHelper.hasNewPermissions(conversation.roles, conversation.defaultAdditionalPermissions, conversation.additionalPermissions)
    }

    open fun hasChangedOldPermissions(): Boolean {
        return StaticConversationHelper.hasChangedOldPermissions(conversation)
    }

    /**
     * Resolves the result message that finishes the task behind `resultMessage`. For a subtask
     * this is the parent task's result, so the outer task counts as finished only when its parent
     * is done.
     */
    inner class TaskHelper(internal val resultMessage: ActionResultMessageDTO) {
        /**
         * Built once per helper with German texts and no company id. It reuses the outer helper's
         * cached state if one exists.
         */
        private val taskSummary: TaskSummary by lazy {
            this@ConversationHelper.getTaskSummary(CommonI18NHelper(Language.GERMAN), null)
        }
        /**
         * Only a successful lookup is cached, so a null result is searched again on the next
         * access.
         */
        private var parentResultMessage: ActionResultMessageDTO? = null

        private fun findFinishingResultMessage(): ActionResultMessageDTO? {
            val hasAdditionalSubtasks: Any? = resultMessage.additionalResults["dorbenor:subTaskIds"]
            // A top-level result without the subtask-id entry finishes its own task.
            if (!resultMessage.isSubtask && hasAdditionalSubtasks == null) {
                return resultMessage
            }

            if (resultMessage.isSubtask) {
                // The `!!` throws when a subtask result has no identifier. A subtask whose task or
                // finished parent cannot be found is logged and gives null.
                val task = taskSummary.getTaskById(resultMessage.identifier!!)
                if (task != null) {
                    val result = getActionResultMessageDTOFromParentTaskId(
                        resultMessage,
                        conversation,
                        taskSummary,
                        task.parentTaskId
                    )
                    if (result != null) {
                        return result
                    }
                }
                log.error(Exception("automatic stacktrace")) {
                    "Could not find finishing result message for subtask ${resultMessage.identifier} in conversation ${conversation.publicId}"
                }
                return null
            }
            // A top-level result that spawned subtasks looks up a task by the result message's own
            // id and uses it as the parent.
            return getActionResultMessageDTOFromParentTaskId(
                resultMessage,
                conversation,
                taskSummary,
                resultMessage.id
            )
        }

        /**
         * Parent tasks that are not DONE give null. A missing parent is also logged as an error.
         */
        private fun getActionResultMessageDTOFromParentTaskId(
            resultMessage: ActionResultMessageDTO,
            conversation: ConversationInterface,
            summary: TaskSummary,
            parentTaskId: String?
        ): ActionResultMessageDTO? {
            val taskById = parentTaskId?.let { summary.getTaskById(it) }
            if (taskById == null) {
                log.error(Exception("automatic stacktrace")) {
                    "Could not find parent task $parentTaskId in conversation ${conversation.publicId}"
                }
            } else if (taskById.status in TaskStatus.DONE) {
                // Returns a copy re-labelled with the parent task's result id and identifier. The
                // original message is left unchanged. The `!!` throws if the done parent has no
                // result id.
                return resultMessage.copy().apply {
                    id = taskById.resultId!!
                    identifier = taskById.identifier
                }
            }
            return null
        }

        /**
         * Each call reads `finishingResultMessage`, which repeats the search, and its error
         * logging, until a finishing message is found.
         */
        val isTaskFinished: Boolean get() = finishingResultMessage != null
        val finishingResultMessage: ActionResultMessageDTO? get() = parentResultMessage ?: findFinishingResultMessage()?.also { parentResultMessage = it }

    }

    /**
     * Each call creates a new helper, so the cached lookups are not shared between calls.
     */
    open fun getTaskHelper(resultMessage: ActionResultMessageDTO): TaskHelper = TaskHelper(resultMessage)

    open fun getTaskHelper(identifier: String): TaskHelper {
        // Uses the newest result for the identifier. `requireNotNull` throws
        // IllegalArgumentException when there is none.
        val resultMessage = getLastResultMessageWithIdentifier(identifier)
        requireNotNull(resultMessage) { "trying to get a task helper for finished task, which doesn't exist: $identifier" }
        return getTaskHelper(resultMessage)
    }
}
