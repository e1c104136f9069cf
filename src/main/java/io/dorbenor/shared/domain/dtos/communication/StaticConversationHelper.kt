/*
 * Builds and reads conversation data shared across the app. It turns companies and e-mail contacts
 * into participants, orders tasks, and splits message lists into display groups. It also produces
 * localized join/leave and action-result texts and maps the old action-based permissions to the
 * new permission sets. Each method is a stateless function over its arguments; the only shared
 * data are the constant tables at the end of the object, which the sorting, grouping and
 * permission methods read. Text methods take an I18NSupplier and combine the values it returns for
 * fixed keys with participant names.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.communication.ConversationKinds
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.utils.SharedStringUtil
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.dorbenor.shared.utils.extensions.isSameDay
import kotlin.reflect.KClass

object StaticConversationHelper {

    const val DEFAULT_ICON_TEXT_COLOR = "ffffff"

    fun toParticipant(company: CompanyApiDTO): Participant = toParticipant(company, null)

    /**
     * When typeOverwrite is given, it wins and no team attribute is added. Otherwise ME becomes
     * USER, a PERSON with a team becomes USER with a team attribute, a PERSON without a team takes
     * connectedToType (or USER), and anything else stays COMPANY. A blank company name falls back
     * to the id. A passed originalParticipant is updated in place and returned instead of a new
     * one.
     */
    fun toParticipant(
        company: CompanyApiDTO,
        typeOverwrite: ParticipantType?,
        originalParticipant: Participant? = null
    ): Participant {
        val id = company.id
        val name = company.companyName.emptyToNull() ?: id
        var type = ParticipantType.COMPANY
        var attributes: MutableMap<String, String> = mutableMapOf()
        val teamId = company.teamId
        val participantType = when {
            typeOverwrite != null -> typeOverwrite
            company.contactType == ContactType.ME -> {
                type = ParticipantType.USER
                type
            }

            company.contactType == ContactType.PERSON -> {
                type = ParticipantType.USER
                if (teamId != null) {
                    // Replaces the empty map rather than adding to it, so only this one key is
                    // merged later.
                    attributes = mutableMapOf("dorbenor:teamId" to teamId)
                    type
                } else {
                    company.connectedToType ?: type
                }
            }

            else -> type
        }
        return (originalParticipant?.apply {
            this.id = id
            this.name = name
            this.type = participantType
        } ?: Participant(id, name, participantType))
            .also { it.attributes = it.attributes + attributes }
    }

    fun CompanyApiDTO.getLogoTextColorCode(): String {
        // An empty or missing branding color counts as absent, so callers always get a usable
        // code.
        return brandingColors?.logoTextColorCode.emptyToNull() ?: DEFAULT_ICON_TEXT_COLOR
    }

    fun toExternalParticipant(email: String, name: String?): Participant {
        return Participant(email, getName(email, name), ParticipantType.EXTERNAL)
    }

    fun getName(email: String, name: String?): String = name.emptyToNull() ?: email

    // Sorted by priority (highest first), then by message type, then parent tasks before sub tasks and newest first
    fun sortTasks(tasks: List<Task>): List<Task> {
        // Returns 1 when B is a sub task of A, so A sorts after B here. The reversal below then
        // puts the parent first and the newer modified value first.
        val sortStrategy = Comparator<Task> { taskA: Task, taskB: Task ->
            when {
                taskB.identifier in (taskA.subTasks ?: emptySet()) -> 1
                taskA.identifier in (taskB.subTasks ?: emptySet()) -> -1
                else -> compareValues(taskA.modified, taskB.modified)
            }
        }
        val typeComparator: Comparator<Task> = compareBy { task: Task -> fromType(task) }
        val priorityComparator: Comparator<Task> = compareBy { task: Task -> task.priority }

        // Priority descending decides first; the type rank breaks ties, and only then does the
        // parent/age rule apply.
        return tasks.sortedWith(priorityComparator.reversed().then(typeComparator.then(sortStrategy.reversed())))
    }

    /**
     * Lower rank sorts earlier: request actions, then documents, then every other type.
     */
    private fun fromType(task: Task): Int = when (task.type) {
        MessageType.REQUEST_ACTION -> 1
        MessageType.DOCUMENT -> 2
        else -> 99
    }

    fun getParticipantNamesExceptCurrent(
        currentParticipantId: String?,
        participants: List<Participant>,
    ): List<String> = getParticipantNamesExceptCurrent(currentParticipantId, participants, emptyMap())

    /**
     * The current participant is dropped, an override replaces a participant's own name, and empty
     * or null names are skipped. For example, ids a, b and c with current b and override c→"Zoe"
     * give ["Ann", "Zoe"] when a is named "Ann".
     */
    fun getParticipantNamesExceptCurrent(
        currentParticipantId: String?,
        participants: List<Participant>,
        nameOverrides: Map<String, String>,
    ): List<String> = participants.mapNotNull {
        if (currentParticipantId == it.id) {
            null
        } else {
            (nameOverrides[it.id] ?: it.name)?.takeIf { name -> name.isNotEmpty() }
        }
    }.sorted()

    /**
     * An id match is tried across the whole list before any externalId match, so an id hit wins
     * even if an earlier participant matches by external id. An empty id returns null without
     * searching.
     */
    fun getParticipant(id: String?, participants: List<Participant>): Participant? {
        return if (id.isNullOrEmpty() || participants.isEmpty()) {
            null
        } else {
            participants.firstOrNull { it.id == id } ?: participants.firstOrNull { it.externalId == id }
        }
    }

    /**
     * Falls back from owner id to company id to the first participant, and returns null only for
     * an empty list.
     */
    fun getOwner(ownerId: String?, companyId: String?, participants: List<Participant>): Participant? {
        return getParticipant(ownerId, participants) ?: getParticipant(companyId, participants) ?: participants.firstOrNull()
    }

    fun replaceParticipantIdsInMessage(message: MessageDTO, oldId: String, newId: String) {
        if (message.senderId == oldId) {
            message.senderId = newId
        }
        // Works on a copy, so the message's set is replaced only when oldId was present.
        val visibleFor = (message.onlyVisibleFor ?: mutableSetOf()).toMutableSet()
        if (visibleFor.contains(oldId)) {
            visibleFor.toMutableSet().run {
                remove(oldId)
                add(newId)
                message.onlyVisibleFor = this
            }
        }
    }

    fun getMessagesOfTypes(types: Collection<MessageType>, messages: List<MessageDTO>): List<MessageDTO> {
        // An empty type collection yields no messages rather than all of them.
        return if (types.isEmpty()) {
            emptyList()
        } else {
            messages.filter { types.contains(it.type) }
        }
    }

    fun <T : MessageDTO> getMessagesOfClass(messageClass: KClass<T>, type: MessageType, messages: List<MessageDTO>): List<T> {
        // Fails with IllegalArgumentException when the class does not belong to the type; this
        // check is what the unchecked cast below relies on.
        require(messageClass == type.messageClass) { "Message type $type does not match class ${messageClass.simpleName}" }
        return messages.filter { it.type == type }
            .map {
                @Suppress("UNCHECKED_CAST")
                it as T
            }
    }

    fun getLastRequestActionMessageWithIdentifier(messages: List<MessageDTO>, identifier: String): RequestActionMessageDTO? {
        // Searches from the end, so the latest request with this identifier is returned.
        return messages.reversed()
            .firstOrNull {
                it.type == MessageType.REQUEST_ACTION && it.asRequestActionMessage().identifier == identifier
            }
            ?.asRequestActionMessage()
    }

    /**
     * Only the latest matching result counts: if it is flagged as removed, null is returned even
     * when an earlier result exists.
     */
    fun getLastResultMessageWithIdentifier(messages: List<MessageDTO>, identifier: String): ActionResultMessageDTO? {
        return messages.reversed()
            .firstOrNull {
                it.type == MessageType.ACTION_RESULT && it.asActionResultMessage().identifier == identifier
            }
            ?.asActionResultMessage()
            ?.takeUnless { it.remove }
    }

    /**
     * Uses a set, so a sender who is also listed as a participant is counted once; an empty sender
     * id is skipped.
     */
    fun getRelevantParticipantIds(participantMessage: ParticipantStateMessageDTO): Collection<String> {
        val participantIds = mutableSetOf<String>()
        participantMessage.senderId.emptyToNull()?.let {
            participantIds.add(it)
        }
        participantIds.addAll(getParticipantIds(participantMessage.participants))
        return participantIds
    }

    /**
     * The Set version removes duplicate ids. Callers holding a List reach it only by casting to
     * Collection, because the public List overload is more specific.
     */
    private fun getParticipantIds(participants: Collection<Participant>): Set<String> = participants.map { it.id }.toSet()

    fun getParticipantIds(participants: List<Participant>): List<String> = participants.map { it.id }

    fun getActionResultMessageText(
        i18NSupplier: I18NSupplier,
        taskTitle: String?,
        message: ActionResultMessageDTO,
    ): String? {
        // The stored text wins whenever it is non-empty; otherwise a generic text is built, with
        // the task title placed between the prefix and suffix when a title is known.
        return if (message.message.isNullOrEmpty()) {
            if (taskTitle == null) {
                i18NSupplier.getValue("com.dorbenor.i18n.conversation.actions.result-submitted")
            } else {
                i18NSupplier.getValue("com.dorbenor.i18n.conversation.actions.result-submitted.prefix") +
                        taskTitle + i18NSupplier.getValue("com.dorbenor.i18n.conversation.actions.result-submitted.suffix")
            }
        } else {
            message.message
        }
    }

    fun getParticipantMessageText(
        i18NSupplier: I18NSupplier,
        currentParticipantId: String?,
        participantMessage: ParticipantStateMessageDTO,
        participantNameMap: Map<String, String>,
    ): String {
        // A stored message overrides every generated text.
        if (!participantMessage.message.isNullOrEmpty()) {
            return participantMessage.message!!
        }
        // Compares raw ids, so a null current id matches a null sender.
        val isYou = currentParticipantId == participantMessage.senderId
        val eventText =
            if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
                "com.dorbenor.i18n.conversation.left"
            } else {
                "com.dorbenor.i18n.conversation.joined"
            }
        val youDoText =
            if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
                "com.dorbenor.i18n.conversation.you-left"
            } else {
                "com.dorbenor.i18n.conversation.you-joined"
            }
        val joinedPrefix = if (isYou) {
            "com.dorbenor.i18n.conversation.joined.prefix.you"
        } else {
            "com.dorbenor.i18n.conversation.joined.prefix"
        }
        val leftPrefix = if (isYou) {
            "com.dorbenor.i18n.conversation.left.prefix.you"
        } else {
            "com.dorbenor.i18n.conversation.left.prefix"
        }
        val prefixText =
            if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
                leftPrefix
            } else {
                joinedPrefix
            }
        val suffix =
            if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
                "com.dorbenor.i18n.conversation.left.suffix"
            } else {
                "com.dorbenor.i18n.conversation.joined.suffix"
            }
        // The viewer is shown with the own-participant text; other senders fall back from the
        // message's name to the name map, then to an empty string.
        val name = if (isYou) {
            i18NSupplier.getValue("com.dorbenor.i18n.own-participant")
        } else {
            participantMessage.senderName.emptyToNull() ?: participantNameMap[participantMessage.senderId].emptyToNull() ?: ""
        }
        val participants = participantMessage.participants
        // Casting selects the Set overload, so size counts distinct ids.
        val participantIds = getParticipantIds(participants as Collection<Participant>)
        // A single affected participant who is the sender yields a short "you joined/left" or
        // "name joined/left" text. Everything else lists the affected participants.
        if (participantIds.size == 1) {
            if (isYou && participantIds.contains(currentParticipantId)) {
                // Falls back to the key itself when no translation exists.
                return i18NSupplier.getValue(youDoText) ?: youDoText
            }
            if (participantIds.contains(participantMessage.senderId)) {
                return name + i18NSupplier.getValue(eventText)
            }
        }
        // Others are sorted by name first; the viewer's reference is appended last, after sorting.
        val participantNames = getParticipantNamesExceptCurrent(currentParticipantId, participants, participantNameMap).toMutableList()
        if (participantIds.contains(currentParticipantId)) {
            participantNames.add(i18NSupplier.getValue("com.dorbenor.i18n.own-participant-ref") ?: "com.dorbenor.i18n.own-participant-ref")
        }
        return name + i18NSupplier.getValue(prefixText) +
                SharedStringUtil.joinWithAnd(participantNames) + i18NSupplier.getValue(suffix)
    }

    /**
     * Walks the messages in list order and keeps the first value seen for each key, so earlier
     * messages win over later ones for the same attribute.
     */
    fun getCurrentAttributesFromMetaInfo(metaInformationMessages: List<MetaInformationMessageDTO>): MutableMap<String, String> {
        val currentAttributes = mutableMapOf<String, String>()
        if (metaInformationMessages.isNotEmpty()) {
            metaInformationMessages.forEach { message ->
                if (message.information.isNotEmpty()) {
                    message.information.keys.filter { it !in currentAttributes.keys }.forEach {
                        currentAttributes[it] = message.information[it]!!
                    }
                }
            }
        }
        return currentAttributes
    }

    fun getMappedOldPermissions(possibleActions: Collection<ConversationAction>?): Set<Permission> {
        // LEAVE is always granted, even for a null or empty action list.
        val mappedPermissions = mutableSetOf<Permission>(Permissions.Space.LEAVE)
        possibleActions.emptyToNull()?.forEach {
            // Actions without an entry in the mapping add nothing.
            PERMISSION_MAPPING[it]?.let { action -> mappedPermissions.add(action) }
        }
        return mappedPermissions
    }

    fun getDefaultAdditionalPermissions(conversationPresentation: ConversationPresentation): Set<Permission> =
        when (conversationPresentation) {
            ConversationPresentation.DORBENOR_SPACE -> DefaultPermissions.ADDITIONAL_PERMISSIONS_SPACE
            ConversationPresentation.CONVERSATION -> DefaultPermissions.ADDITIONAL_PERMISSIONS_CONVERSATION
        }

    /**
     * True as soon as any of roles, default additional permissions or per-key permissions is
     * present.
     */
    fun hasNewPermissions(
        roles: Map<String, Role>,
        defaultAdditionalPermissions: Set<Permission>?,
        additionalPermissions: Map<String, Set<Permission>>,
    ): Boolean = roles.isNotEmpty() || !defaultAdditionalPermissions.isNullOrEmpty() || additionalPermissions.isNotEmpty()

    fun hasChangedOldPermissions(conversation: ConversationInterface): Boolean =
        hasChangedOldPermissions(conversation.possibleActions, conversation.participants)

    /**
     * A non-null action list counts as a change even when empty, as does any participant with its
     * own permissions set.
     */
    fun hasChangedOldPermissions(possibleActions: List<ConversationAction>?, participants: Collection<Participant>?): Boolean {
        return possibleActions != null || participants?.any { it.conversationPermissions != null } == true
    }

    /**
     * Reverse lookup through the mapping; permissions with no matching action are dropped, and the
     * result is a set, so duplicates collapse.
     */
    fun getMappedNewPermissions(permissions: Set<Permission>): Set<ConversationAction> {
        return permissions.mapNotNull { permission ->
            PERMISSION_MAPPING.filterValues { it == permission }.keys.firstOrNull()
        }.toSet()
    }

    fun userIsDefaultOwner(presentation: ConversationPresentation?): Boolean =
        presentation == ConversationPresentation.DORBENOR_SPACE

    /**
     * A space always gives ADMIN, ignoring the conversation default; other presentations use that
     * default or Role.DEFAULT.
     */
    fun getDefaultUserRole(presentation: ConversationPresentation?, conversationDefaultRole: Role?): Role =
        if (presentation == ConversationPresentation.DORBENOR_SPACE) {
            Role.ADMIN
        } else {
            conversationDefaultRole ?: Role.DEFAULT
        }

    /**
     * Takes the first letters of the first and last words, upper-cased: "ada king lovelace" gives
     * "AL", "cher" gives "C", and null or blank gives "".
     */
    fun initialize(name: String?): String {
        val names = (name ?: "").split(" ").filter { it.isNotEmpty() }.map { it.trim() }
        if (names.isEmpty()) {
            return ""
        }
        val firstChar = names[0].substring(0, 1).uppercase()

        if (names.size == 1) {
            return firstChar
        }

        val secondChar = names[names.size - 1].substring(0, 1).uppercase()
        return firstChar + secondChar
    }

    fun getSharedDocumentIds(sharedDocuments: List<DocumentMessageDTO.SharedDocument>): List<String> =
        sharedDocuments.mapNotNull { it.documentId }

    /**
     * The first shared document with a non-null id, skipping those without one.
     */
    fun getStartingDocumentId(sharedDocuments: List<DocumentMessageDTO.SharedDocument>): String? =
        sharedDocuments.mapNotNull { it.documentId }.firstOrNull()

    /**
     * Prefers a non-empty mapped name, then the participant's name, then its id.
     */
    private fun getParticipantName(participantNameMap: Map<String, String>, participant: Participant) =
        participantNameMap[participant.id].emptyToNull() ?: participant.name ?: participant.id

    /**
     * Falls back from the message's sender name to the name map, and then to a localized "some
     * participant" text, or the key itself if that is not translated.
     */
    private fun getSenderName(
        i18NSupplier: I18NSupplier,
        participantMessage: ParticipantStateMessageDTO,
        participantNameMap: Map<String, String>,
        senderId: String?,
    ) = participantMessage.senderName.emptyToNull() ?: participantNameMap[senderId].emptyToNull()
        ?: "com.dorbenor.i18n.some-participant".let { i18NSupplier.getValue(it) ?: it }

    /**
     * Builds a text without viewer-specific wording: a stored message wins; a sole participant who
     * is the sender gives "sender joined/left"; otherwise the sorted names are joined and followed
     * by the infix, the sender and the suffix.
     */
    fun getNonPersonalizedParticipantMessageText(
        i18NSupplier: I18NSupplier,
        participantMessage: ParticipantStateMessageDTO,
        participantNameMap: Map<String, String>,
    ): String {
        if (!participantMessage.message.isNullOrEmpty()) {
            return participantMessage.message!!
        }
        val eventType = if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
            "com.dorbenor.i18n.conversation.left"
        } else {
            "com.dorbenor.i18n.conversation.joined"
        }
        val senderId = participantMessage.senderId
        val senderName = getSenderName(i18NSupplier, participantMessage, participantNameMap, senderId)
        val participants = participantMessage.participants
        val participantIds = getParticipantIds(participants as Collection<Participant>)
        // Compares the first list entry with the sender, so the short form applies only when that
        // one id is the sender's.
        if (participantIds.size == 1 && participants[0].id == senderId) {
            return senderName + i18NSupplier.getValue(eventType)
        }
        val participantNames = mutableListOf<String>()
        participants.forEach {
            val participantName = getParticipantName(participantNameMap, it)
            if (participantName.isNotEmpty()) {
                participantNames.add(participantName)
            }
        }
        participantNames.sort()
        // Singular or plural wording depends on how many names remain after empty ones are
        // removed; the left branch below replaces the joined infix.
        var infix = if (participantNames.size > 1) {
            "com.dorbenor.i18n.conversation.joined.infix.plural"
        } else {
            "com.dorbenor.i18n.conversation.joined.infix.singular"
        }
        val suffix = if (participantMessage.eventType == ParticipantStateMessageDTO.ParticipantEventType.LEFT) {
            infix = if (participantNames.size > 1) {
                "com.dorbenor.i18n.conversation.left.infix.plural"
            } else {
                "com.dorbenor.i18n.conversation.left.infix.singular"
            }
            "com.dorbenor.i18n.conversation.left.suffix"
        } else {
            "com.dorbenor.i18n.conversation.joined.suffix"
        }
        // For example, Bob and Alice joining via Carol gives
        // SharedStringUtil.joinWithAnd(["Alice", "Bob"]) + plural infix + "Carol" + joined suffix.
        return SharedStringUtil.joinWithAnd(participantNames) + i18NSupplier.getValue(infix) + senderName + i18NSupplier.getValue(suffix)
    }

    /**
     * Repeatedly cuts the leading group off the remaining list. The loop ends because each
     * non-empty list yields a group of at least one message, and an empty list yields an empty
     * group.
     */
    fun groupMessages(messages: List<MessageDTO>?): List<List<MessageDTO>> {
        if (messages.isNullOrEmpty()) {
            return emptyList()
        }
        var messagesLeft: List<MessageDTO> = messages
        val groups = mutableListOf<List<MessageDTO>>()
        while (true) {
            val messageGroup = firstMessageGroup(messagesLeft)
            if (messageGroup.isEmpty()) {
                return groups
            }
            groups += messageGroup
            // subList is a view of the input, so the caller's list must not change during
            // grouping.
            messagesLeft = messagesLeft.subList(messageGroup.size, messagesLeft.size)
        }
    }

    /**
     * The first message is always taken because there is no previous one; the group ends at the
     * first message that groupDone rejects. Two CHAT messages therefore form two groups, while two
     * DOCUMENT messages from one sender on one day form one group.
     */
    fun firstMessageGroup(messages: List<MessageDTO>): List<MessageDTO> {
        val messageGroup = mutableListOf<MessageDTO>()
        var previousMessage: MessageDTO? = null
        for (message in messages) {
            if (groupDone(message, previousMessage)) {
                break
            }
            messageGroup += message
            previousMessage = message
        }
        return messageGroup
    }

    // A group continues only with groupable messages of the same type and sender on the same day
    private fun groupDone(message: MessageDTO, lastMessage: MessageDTO?): Boolean {
        return lastMessage != null && (message.type !in GROUPABLE_MESSAGES ||
                message.type != lastMessage.type ||
                message.senderId != lastMessage.senderId ||
                !message.timestamp.isSameDay(lastMessage.timestamp))
    }

    /**
     * Message types shown in a conversation summary.
     */
    val SUMMARY_MESSAGE_TYPES = setOf(
        MessageType.CHAT,
        MessageType.DOCUMENT,
        MessageType.REQUEST_DOCUMENTS,
        MessageType.REQUEST_ACTION,
        MessageType.STATUS,
        MessageType.VOICE,
        MessageType.PARTICIPANT_STATE,
    )
    /**
     * Types whose summary line omits the sender.
     */
    val NO_SENDER_IN_SUMMARY_TYPES = setOf(
        MessageType.PARTICIPANT_STATE,
    )
    /**
     * Message types listed in the history view.
     */
    val HISTORY_MESSAGE_TYPES = setOf(
        MessageType.REQUEST_DOCUMENTS,
        MessageType.DOCUMENT,
        MessageType.STATUS,
        MessageType.VOICE,
    )

    const val VARIABLE_PREFIX_COMPANY = "company."
    val VARIABLE_NAME_COMPANY_NAME = arrayOf("company", "name").joinToString(".")
    /**
     * Joining with a trailing empty element leaves a final dot, "conversation.meta.", so a key can
     * be appended directly.
     */
    val VARIABLE_PREFIX_CONVERSATION_META = arrayOf("conversation", "meta", "").joinToString(".")
    val VARIABLE_PREFIX_CONVERSATION_TASKS = arrayOf("conversation", "tasks", "").joinToString(".")
    val VARIABLE_NAME_CONVERSATION_TITLE = arrayOf("conversation", "title").joinToString(".")
    val VARIABLE_NAME_CONVERSATION_ID = arrayOf("conversation", "id").joinToString(".")

    /**
     * One permission per old action. getMappedOldPermissions reads it forward and
     * getMappedNewPermissions reads it backward.
     */
    private val PERMISSION_MAPPING = mapOf<ConversationAction, Permission>(
        ConversationAction.CHAT to Permissions.Messages.CHAT,
        ConversationAction.ADD_BONUS_POINTS to Permissions.Messages.AWARD_BONUS_POINTS,
        ConversationAction.SHARE_DOCUMENT to Permissions.Documents.ADD,
        ConversationAction.UPDATE_DOCUMENT_STATUS to Permissions.Messages.UPDATE_TASK_STATE,
    )

    /**
     * Only these types can join an existing group; any other type always starts a new group.
     */
    private val GROUPABLE_MESSAGES = setOf(
        MessageType.REQUEST_DOCUMENTS,
        MessageType.REQUEST_ACTION,
        MessageType.DOCUMENT,
    )

    const val VARIABLE_NAME_COMPANY_ID = "company.id"

    /**
     * Restriction reasons under which only leaving is allowed.
     */
    val ONLY_LEAVE_PERMISSION_REASONS = listOf(
        RestrictionReason.EXPIRATION,
        RestrictionReason.ACCOUNT_NOT_ACTIVATED_LIGHT,
    )

    /**
     * Shows the invitation only for plain conversations of an unknown kind that belong to a
     * company.
     */
    fun ConversationInterface.showLandingPageInvitation(): Boolean =
        presentation == ConversationPresentation.CONVERSATION && kind !in ConversationKinds.KNOWN_KINDS && companyId != null

    /**
     * The same rule as above, applied to invitation information.
     */
    fun InvitationInformationDTO.showLandingPageInvitation(): Boolean =
        presentation == ConversationPresentation.CONVERSATION && kind !in ConversationKinds.KNOWN_KINDS && companyId != null

    // the same for callers that pass the invitation as the argument
    @JvmName("showLandingPageInvitationOf")
    fun showLandingPageInvitation(invitation: InvitationInformationDTO): Boolean = invitation.showLandingPageInvitation()
}
