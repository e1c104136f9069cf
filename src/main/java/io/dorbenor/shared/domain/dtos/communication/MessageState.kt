/*
 * Keeps a per-conversation model in which every message visible to the current user's company is
 * stored by id, applied to task and shared-document state, and then turned into the list of
 * messages the UI displays. addMessage drives this flow. It decides whether the message refreshes
 * the aggregated task list, updates tasksState, and appends the display forms to visibleMessages.
 * It then rewrites earlier visible entries for inline request actions and removed documents.
 * Before most task lookups, identifiers pass through identifierChangeMap, so a renamed task keeps
 * gathering updates in one Task. All state is changed in place and depends on the order in which
 * messages are added.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.domain.dtos.communication.InfoMessageUtil.buildDocumentAddedMessage
import io.dorbenor.shared.domain.dtos.communication.InfoMessageUtil.buildDocumentRemovedFromTaskMessage
import io.dorbenor.shared.domain.dtos.communication.InfoMessageUtil.buildDocumentRemovedMessage
import io.dorbenor.shared.domain.dtos.communication.InfoMessageUtil.buildDocumentWasAssignedMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.createNewTaskListMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.identifiers
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isCompletelyRemovable
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isForInlineTask
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isInvisibleUpdate
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isRequestMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isVisibleForCurrentUser
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.toTextMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.toTransformedResultMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.updateActionRequest
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.updateActionResult
import io.dorbenor.shared.domain.dtos.communication.MessageStateUtil.createNewTask
import io.dorbenor.shared.domain.dtos.communication.MessageStateUtil.isUniqueTaskUpdateMessage
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO.SharedDocument
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.NotificationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO.RequestedDocument
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.i18n.CommonI18NHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import kotlin.reflect.KClass

/**
 * Stores messages and maps them to internal knowledge about tasks
 */
class MessageState(
        private val conversationHelper: ConversationHelper,
        private val identifierChangeMap: Map<String, String>,
        private val currentUserCompanyId: String?,
        private val i18nHelper: I18NHelper = CommonI18NHelper(Language.GERMAN)
) {

    companion object {
        private val log = getLogger()

        /**
         * When there is a chain of identifiers this denotes the limit for traversing the change chain, to prevent infinite loops caused by a broken change chain
         */
        private const val MAX_IDENTIFIER_CHANGE_DEPTH = 256
    }

    // all messages
    private val messagesById = linkedMapOf<String, MessageDTO>()
    // only the messages that should be displayed in the ui
    val visibleMessages = mutableListOf<MessageDTO>()
    // tasks and shared documents built from the messages
    val tasksState = TasksState()

    /**
     * Looks up the task and returns the second-newest entry of its messageIds, resolved through
     * conversationHelper rather than messagesById. Example: messageIds [a, b, c] reversed gives
     * [c, b, a], so b is returned. With fewer than two ids there is no previous message and the
     * result is null. A missing task is logged with a generated stack trace and also yields null.
     */
    private fun findPreviousMessage(identifier: String): MessageDTO? {
        val task =  getTaskByIdentifierOrNull(identifier)
        if (task == null) {
            log.error(Exception("automatic stacktrace")) { "no task found for identifier $identifier. conversation: ${conversationHelper.conversation.publicId} identifierChanges: $identifierChangeMap tasks: ${tasksState.taskValues}"}
            return null
        }
        val messageIds = task.messageIds.reversed()
        if (messageIds.size < 2) return null
        val previousMessageId = messageIds[1]
        return conversationHelper.getMessageOrNull(previousMessageId)
    }

    /**
     * Builds the RequestedDocument view of a document-request task. It finds the entry with the
     * task's identifier in the task's latest RequestDocumentsMessageDTO and overwrites that
     * entry's fields from the task, so the task stays the source of truth. The returned object is
     * the entry stored inside that message, so this sync changes the stored message. A task of
     * another type, a missing request message or no matching entry gives null.
     */
    private fun getRequest(task: Task): RequestedDocument? {
        if (MessageType.REQUEST_DOCUMENTS != task.type) {
            return null
        }
        val requestMessage: RequestDocumentsMessageDTO? = getLastMessageForTask(task, RequestDocumentsMessageDTO::class)
        if (requestMessage == null) {
            log.error(Exception("automatic stacktrace")) { "Could not find request message for task: $task" }
            return null
        }
        for (document in requestMessage!!.documents) {
            if (task.identifier == document.identifier) {
                // sync properties of document request with the task
                document.status = task.status
                document.description = task.description
                document.name = task.title
                document.tags = task.tags.toMutableList()
                document.isOptional = task.isOptional
                // The document type lives in the task's metaData under DOCUMENT_TYPE_KEY, where
                // updateDocumentRequestTask writes it.
                document.type = task.metaData[RequestedDocument.DOCUMENT_TYPE_KEY]
                // Ids of all shared documents currently assigned this task's identifier.
                document.submittedDocumentIds = getSubmittedDocumentIds(task)
                return document
            }
        }
        return null
    }

    /**
     * Handles a removal DocumentMessageDTO. When the message names an identifier, only that
     * assignment is dropped. When it names none, every assignment is dropped and the document
     * stops being shared. Once no identifiers remain, the document's first share message is
     * flagged obsolete and the document leaves tasksState. Affected request tasks then record this
     * message and may lose their submitted status.
     */
    private fun removeDocument(documentMessage: DocumentMessageDTO) {
        val documentId = documentMessage.documentId!!
        // Normalised through the change chain so that it matches the identifiers stored on the
        // shared document.
        val requestIdentifier = getCurrentIdentifier(documentMessage.identifier)


        // remove for all identifiers
        val sharedDocument = tasksState.getDocumentById(documentId)
        if (sharedDocument == null) {
            log.error(Exception("automatic stacktrace")) { "trying to remove a document that is NOT shared: $documentId" }
            return
        }
        // Must be collected before the loop below, because getRequestsForDocument works from the
        // document's identifiers, which the loop strips.
        val oldRequestedDocuments = getRequestsForDocument(documentId)
        val iter = sharedDocument.identifiers.iterator()
        while (iter.hasNext()) {
            val identifier = iter.next()
            // A null identifier removes every assignment; otherwise only the matching one goes.
            // Example: identifiers {x, y} with a removal for x leave {y}, and the document stays
            // shared.
            if (requestIdentifier == null || identifier == requestIdentifier) {
                iter.remove()
            }
        }
        // The document is unshared either explicitly, when no identifier is given, or when its
        // last assignment was just removed.
        if (requestIdentifier == null || sharedDocument.identifiers.isEmpty()) {
            // remove document initial share message
            val initialShareMessage = sharedDocument.firstMessageId?.let { messagesById[it] }
            initialShareMessage?.obsolete = true
            tasksState.removeDocumentById(documentId)
        }

        // For each request that pointed at the document, the task records this message. Its
        // "submitted" status is reset to null when no shared document with its identifier remains,
        // so the task reads as open again.
        oldRequestedDocuments?.forEach {
            // only remove ones that match the request identifier
            if (requestIdentifier != null && it.identifier != requestIdentifier) return@forEach
            val identifier = it.identifier
            if (identifier != null) {
                val task = tasksState.getTask(identifier)
                if (task != null) {
                    task.updatedBy(documentMessage)
                    if (getSubmittedDocumentIds(task).isEmpty() && "submitted" == task.status) {
                        task.status = null
                    }
                }
            }
        }

    }

    /**
     * Called by addMessage for completely removable document messages before tasks are updated. It
     * swaps the document's visible initial share message, in place, for the message from
     * buildDocumentAddedMessage and returns true. False makes addMessage stop after storing the
     * message. False is returned when the document was never shared, its first message is unknown
     * or is not a document message, or that message is not in visibleMessages.
     */
    private fun replacesShareDocumentMessage(documentMessageDto: DocumentMessageDTO): Boolean {
        val documentId = documentMessageDto.documentId
        val sharedDocument = getDocumentById(documentId!!)
        if (sharedDocument == null) {
            log.warn { "Document $documentId was never shared, but is now removed?" }
            return false
        }
        val shareMessage = sharedDocument?.firstMessageId?.let { messagesById[it] }
        if (shareMessage == null) {
            log.error(Exception("automatic stacktrace")) { "Could not find initial share message for document $documentId!" }
            return false
        }

        if (shareMessage !is DocumentMessageDTO) {
            log.error(Exception("automatic stacktrace")) { "Initial share message for document $documentId is not a document message?!" }
            return false
        }

        // -1 means the share message was never shown or has already been replaced.
        val index = visibleMessages.indexOf(shareMessage)
        if (index < 0) {
            return false
        }
        val documentMessage = shareMessage.asDocumentMessage()
        visibleMessages[index] = buildDocumentAddedMessage(documentMessage)
        return true
    }

    /**
     * A new list on every access, but the SharedDocument objects in it are the ones held by
     * tasksState.
     */
    val documents: List<SharedDocument>
        get() = tasksState.sharedDocuments.toList()
    /**
     * Recomputed on every access. getRequest syncs each entry with its task, so reading this
     * property writes task data into the stored request messages.
     */
    val requests: List<RequestedDocument>
        get() = tasksState.taskValues.mapNotNull { getRequest(it) }

    /**
     * Whether there are no visible messages yet or the last one is a placeholder
     */
    private fun isBundledTaskListUpdate(): Boolean {
        return visibleMessages.isEmpty() || visibleMessages.last() is PlaceholderMessageDTO
    }

    /**
     * Only messages that passed the visibility check in addMessage are stored, so other ids give
     * null.
     */
    fun getMessage(id: String) = messagesById[id]

    fun getMessageOrNull(id: String): MessageDTO? {
        return getMessage(id)
    }

    /**
     * Combines the synced requests with the ids of shared documents that are not assigned to any
     * identifier.
     */
    fun toDocumentStateDTO(): DocumentStateDTO {
        val documentState = DocumentStateDTO()
        documentState.requestedDocuments = requests
        documentState.unassignedDocuments = tasksState.sharedDocuments.filter { it.identifiers.isEmpty() }.mapNotNull { it.documentId }
        return documentState
    }

    /**
     * get documents that were assign the identifier
     */
    fun getDocumentsWithIdentifier(identifier: String): List<SharedDocument> {
        return tasksState.getDocumentsWithIdentifier(identifier)
    }
    /**
     * get the shared document with the given id
     */
    fun getSharedDocumentWithId(documentId: String): SharedDocument? {
        return getDocumentById(documentId)
    }

    /**
     * get the RequestedDocument that corresponds to the task with the given identifier
     */
    fun getRequestByIdentifier(identifier: String?): RequestedDocument? {
        // The identifier is used as given and is not run through the change chain.
        val task = getTaskByIdentifierOrNull(identifier)
        return if (task != null && MessageType.REQUEST_DOCUMENTS == task.type) {
            getRequest(task)
        } else null
    }

    /**
     * Add a new message to the internal db with all its related data (e.g. Tasks)
     */
    fun addMessage(message: MessageDTO) {
        // Messages not visible for currentUserCompanyId are dropped entirely: they are not stored
        // and they change no tasks.
        val visible = isMessageVisibleForCurrentUser(message)
        if (!visible) return

        messagesById[message.id] = message

        // Both checks run before updateTasks because they need the state from before this message.
        // isNewRequestMessage compares with the tasks' stored messageText.
        // isRemoveDocumentFromTaskMessage needs the document's identifiers before removeDocument
        // strips them.
        val addToTaskList = replacesTaskList(message)
        val isNewRequestMessage = isNewRequestMessage(message)
        // A completely removable document message whose share message cannot be replaced in the
        // visible list stops here: it is stored, but it has no task or display effect.
        if (message.isCompletelyRemovable()) {
            val wasRemoved = replacesShareDocumentMessage(message.asDocumentMessage())
            if (!wasRemoved) {
                return
            }
        }
        // Tasks and shared documents are updated before the display transformation, which reads
        // the updated tasksState, for example for the initial-share check and the action-result
        // task lookup.
        updateTasks(message)
        getMessagesTransformedForDisplay(message, isNewRequestMessage).forEach { addVisibleMessage(it) }

        // An inline action result turns its originating request action entry into plain question
        // text.
        if (message is ActionResultMessageDTO && message.isForInlineTask()) {
            replacesRequestActionMessage(message.asActionResultMessage())
        }

        // A done request action turns the task's other visible inline request actions into text
        // and takes itself out of the visible list.
        if (message is RequestActionMessageDTO && TaskStatus.DONE.contains(message.asRequestActionMessage().status)) {
            replacesOrRemovesPreviousRequestActionMessages(message.asRequestActionMessage())
        }

        // An old placeholder at taskListIndex is dropped. A new aggregated message is appended
        // only when isUniqueTaskUpdateMessage accepts it against the previous one, and its index
        // is recorded. That index is -1 if conversationHelper hides the message.
        if (addToTaskList) {
            removeOldTaskListPlaceholder()
            val oldTaskListMessage = lastTaskListMessage
            val newTaskListMessage = message.createNewTaskListMessage(tasksState)
            if (newTaskListMessage != null && isUniqueTaskUpdateMessage(oldTaskListMessage, newTaskListMessage)) {
                tasksState.taskListIndex = addVisibleMessage(newTaskListMessage)
            }
        }
    }

    private fun isUserTriggeredUpdate(message: MessageDTO): Boolean {
        return message.senderId == null || message.senderId == currentUserCompanyId
    }

    /**
     * Get chat text for previous versions of the task's messages
     */
    private fun getOldMessages(identifiers: Collection<String?>): Set<String> {
        val oldMessages = linkedSetOf<String>()
        for (identifier in identifiers) {
            val task = getTaskByIdentifierOrNull(identifier)
            val taskMessage = task?.messageText
            if (!taskMessage.isNullOrEmpty()) {
                oldMessages.add(task!!.messageText!!)
            }
        }
        return oldMessages
    }

    /**
     * Gives the normalised identifiers that a request message targets; all other message types
     * give an empty set. A RequestActionMessageDTO must carry an identifier. Null identifiers from
     * requested documents stay null in the set.
     */
    private fun getIdentifiers(
            message: MessageDTO): Set<String?> {

        val identifiers: Iterable<String?> = when (message) {
            is RequestDocumentsMessageDTO -> message.asRequestDocumentsMessage().identifiers
            is RequestActionMessageDTO -> setOf(message.asRequestActionMessage().identifier!!)
            else -> emptySet()
        }

        return identifiers.map { getCurrentIdentifier(it) }.toSet()
    }

    /**
     * Request messages, and responses to existing tasks, refresh the aggregated task list, except
     * those of inline tasks, which are shown in the chat instead.
     */
    private fun replacesTaskList(message: MessageDTO): Boolean {
        return (message.isRequestMessage() || isResponseMessage(message)) && !message.isForInlineTask()
    }

    /**
     * update of tasklist is done as an aggregate, old message no longer needs to be displayed
     */
    private fun removeOldTaskListPlaceholder() {
        // -1 means no task list message has been recorded. Only a placeholder is removed; a real
        // task list message stays, and the new one is appended after it.
        val oldIndex = tasksState.taskListIndex
        if (oldIndex != -1 && oldIndex < visibleMessages.size) {
            val oldTaskListMessage = visibleMessages[oldIndex]
            if (oldTaskListMessage is PlaceholderMessageDTO) {
                visibleMessages.removeAt(oldIndex)
            }
        }
    }

    /**
     * Replaces the visible request action message with a text message that holds its inline
     * question and is directed to the user. A request without inline options, or one that is not
     * visible, is left as it is.
     */
    private fun replacesRequestActionMessage(actionResultMessageDTO: ActionResultMessageDTO) {
        // The request message must already be stored and must be a RequestActionMessageDTO,
        // otherwise nothing is replaced.
        val requestActionMessage = messagesById[actionResultMessageDTO.requestMessageId] as? RequestActionMessageDTO ?: return
        val currentIndex = visibleMessages.indexOf(requestActionMessage)
        val options = requestActionMessage.inlineOptions
        if (options != null && currentIndex != -1) {
            requestActionMessage.message = options.question
            val textMessage = requestActionMessage.toTextMessage() as ChatMessageDTO
            textMessage.direction = Direction.TO_USER
            visibleMessages[currentIndex] = textMessage
        }
    }

    /**
     * Does nothing unless the task exists and is displayed inline. It walks every message id of
     * the task. Each other visible message is cast to RequestActionMessageDTO and, if it has
     * inline options, replaced by its question as text. The given message itself is removed from
     * the visible list when its status counts as done.
     */
    fun replacesOrRemovesPreviousRequestActionMessages(requestActionMessageDTO: RequestActionMessageDTO) {
        val identifier = requestActionMessageDTO.identifier!!
        val task = tasksState.getTask(identifier)
        if (task != null) {
            // only replace request action messages from inline tasks
            if (RequestActionDisplayType.INLINE != task.displayType) {
                return
            }
            val messageIds = task.messageIds
            if (messageIds.isNotEmpty()) {
                for (m in messageIds.indices) {
                    val messageDTO = messagesById[messageIds[m]]
                    // An id missing from messagesById gives a null lookup, so indexOf returns -1
                    // and the entry is skipped.
                    val currentIndex = visibleMessages.indexOf(messageDTO)
                    if (requestActionMessageDTO.id != messageIds[m]) {
                        if (currentIndex != -1) {
                            val requestActionMessage = messageDTO as RequestActionMessageDTO
                            val options = requestActionMessage.inlineOptions
                            if (options != null) {
                                requestActionMessage.message = options.question
                                val textMessage = requestActionMessage.toTextMessage() as ChatMessageDTO
                                textMessage.direction = Direction.TO_USER
                                visibleMessages[currentIndex] = textMessage
                            }
                        }
                    } else if (TaskStatus.DONE.contains(requestActionMessageDTO.status) && currentIndex != -1) {
                        // Only the given message can be removed here, and only while it is
                        // visible.
                        visibleMessages.removeAt(currentIndex)
                    }
                }
            }
        }
    }

    /**
     * Null when no task list message has been recorded or when the stored index lies outside the
     * visible list.
     */
    private val lastTaskListMessage: MessageDTO?
        get() {
            val index = tasksState.taskListIndex
            return if (index < 0 || index >= visibleMessages.size) null else visibleMessages[index]
        }

    /**
     * A request-documents message updates one task per requested document. Any other message that
     * carries an identifier updates its own task, with itself as the update.
     */
    private fun updateTasks(message: MessageDTO) {
        if (MessageType.REQUEST_DOCUMENTS == message.type) {
            val requestDocumentsMessage = message as RequestDocumentsMessageDTO
            addOrUpdateTasks(requestDocumentsMessage)
        } else if (message is HasIdentifier) {
            addOrUpdateTask(message, listOf(message))
        }
    }

    /**
     * True for the removal of a document that is still assigned to at least one identifier. It
     * must be evaluated before removeDocument strips those identifiers.
     */
    private fun isRemoveDocumentFromTaskMessage(message: MessageDTO): Boolean {
        if (message !is DocumentMessageDTO) {
            return false
        }
        if (message.remove) {
            // Document has to be assigned to the task
            val sharedDocument = tasksState.getDocumentById(message.documentId)
            if (sharedDocument != null && sharedDocument.identifiers.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * A response adds a document to an existing task, removes an assigned document, or is any
     * action result.
     */
    private fun isResponseMessage(message: MessageDTO): Boolean {
        return isAddDocumentToTaskMessage(message)
                || isRemoveDocumentFromTaskMessage(message)
                || message is ActionResultMessageDTO
    }

    /**
     * The identifier is not normalised through the change chain here. A null or empty identifier
     * means a plain share, not a response.
     */
    private fun isAddDocumentToTaskMessage(message: MessageDTO): Boolean {
        if (message !is DocumentMessageDTO) {
            return false
        }
        val taskIdentifier = message.identifier
        if (taskIdentifier.isNullOrEmpty()) {
            return false
        }
        // document has to be added to existing task
        return getTaskByIdentifierOrNull(taskIdentifier) != null
    }


    /**
     * Maps one stored message to zero or more entries for the visible list. Non-inline request
     * messages appear as text only when their text is new. Document messages go through
     * transformDocumentMessage. Inline action results become text built from the first action of
     * their request. Other action results use toTransformedResultMessage with their task.
     * Notifications appear as text when they have any. Everything else is shown unchanged.
     * Messages hidden by conversationHelper give an empty list.
     */
    fun getMessagesTransformedForDisplay(message: MessageDTO, isNewRequestMessage: Boolean): List<MessageDTO> {
        val transformed = mutableListOf<MessageDTO>()
        if (!conversationHelper.isVisible(message)) {
            return transformed
        }

        // Inline-task request messages skip this branch and reach the final else, so they are
        // shown as they are.
        if (message.isRequestMessage() && !message.isForInlineTask()) {
            if (isNewRequestMessage) {
                transformed.add(message.toTextMessage())
            }
        } else if (message is DocumentMessageDTO) {
            transformDocumentMessage(message, transformed)
        } else if (message is ActionResultMessageDTO) {
            val resultMessage = message.asActionResultMessage()
            if (resultMessage.displayType == RequestActionDisplayType.INLINE) {
                val requestActionMessage = messagesById[resultMessage.requestMessageId]
                if (requestActionMessage != null) {
                    // The stored request is cast to RequestActionMessageDTO, and only its first
                    // action is passed to getInlineTaskResult.
                    requestActionMessage as RequestActionMessageDTO
                    when {
                        requestActionMessage.actions.isNotEmpty() -> {
                            val inlineTaskResult = resultMessage.getInlineTaskResult(
                                    requestActionMessage.actions[0])
                            if (inlineTaskResult != null) {
                                resultMessage.message = inlineTaskResult
                                val textMessage = resultMessage.toTextMessage() as ChatMessageDTO
                                transformed.add(textMessage)
                            }
                        }
                    }
                }
            } else {
                // Non-inline results need an identifier; a null result from
                // toTransformedResultMessage adds nothing.
                resultMessage.toTransformedResultMessage(tasksState.getTask(resultMessage.identifier!!))?.let { transformed.add(it) }
            }
        } else if (message is NotificationMessageDTO) {
            if (!message.message.isNullOrEmpty()) {
                transformed.add(message.toTextMessage())
            }
        } else {
            transformed.add(message)
        }
        return transformed
    }
    /**
     * Appends the display forms of a document message, starting with its own text when present. A
     * removal adds a notice that the document was removed entirely or, when an identifier is set,
     * removed from a task. A share adds the message itself if it is the initial share, plus an
     * assignment notice when its identifier names a document-request task.
     */
    private fun transformDocumentMessage(documentMessage: DocumentMessageDTO, transformed: MutableList<MessageDTO>) {
        val documentMessageText = documentMessage.message
        if (!documentMessageText.isNullOrEmpty()) {
            transformed.add(documentMessage.toTextMessage())
        }
        if (documentMessage.remove) {
            if (documentMessage.isCompletelyRemovable()) {
                transformed.add(buildDocumentRemovedMessage(documentMessage))
            } else if (documentMessage.identifier != null) {
                transformed.add(buildDocumentRemovedFromTaskMessage(documentMessage))
            }
        } else {

            // Once task updating has registered the document, this compares the message with the
            // document's firstMessageId, so later shares of the same document are not shown again.
            if (isInitialShare(documentMessage)) {
                transformed.add(documentMessage)
            }
            val identifier = documentMessage.identifier
            if (!identifier.isNullOrEmpty()) {
                val task = getTaskByIdentifierOrNull(documentMessage.identifier)
                if (task != null && MessageType.REQUEST_DOCUMENTS == task.type) {
                    transformed.add(buildDocumentWasAssignedMessage(documentMessage))
                }
            }
        }
    }

    /**
     * A document that is not registered yet counts as an initial share.
     */
    private fun isInitialShare(documentMessage: DocumentMessageDTO): Boolean {
        val sharedDocument = getDocumentById(documentMessage.documentId!!)
        return sharedDocument == null || documentMessage.id == sharedDocument.firstMessageId
    }

    private fun isFirstTask(): Boolean {
        return tasksState.taskValues.size == 1
    }

    /**
     * A request message is new when it has text that differs from the stored messageText of every
     * task it targets. Example: a request re-sent for task x with the same text is not shown
     * again, but changed text is. addMessage evaluates this before tasks are updated.
     */
    private fun isNewRequestMessage(message: MessageDTO): Boolean {
        val isRequestMessage = message.isRequestMessage()
        if (!isRequestMessage)
            return false
        val newMessageText = message.message
        return !newMessageText.isNullOrEmpty() && !getOldMessages(getIdentifiers(message)).contains(newMessageText)
    }

    private fun isMessageVisibleForCurrentUser(message: MessageDTO): Boolean {
        return message.isVisibleForCurrentUser(currentUserCompanyId)

    }

    /**
     * Returns the new index in visibleMessages, or -1 when conversationHelper hides the message.
     * Variables are replaced only in messages that are displayed, and the message object is
     * changed in place.
     */
    private fun addVisibleMessage(message: MessageDTO): Int {
        if (!conversationHelper.isVisible(message)) {
            return -1
        }
        conversationHelper.replaceVariables(message) // Replace variables for visible messages
        visibleMessages.add(message)
        return visibleMessages.size - 1
    }

    /**
     * With clearPrevious, every document-request task not targeted by this message is removed
     * first and its request messages are marked obsolete. Each requested document is then applied
     * as a separate task update.
     */
    private fun addOrUpdateTasks(
            requestMessage: RequestDocumentsMessageDTO) {
        if (requestMessage.clearPrevious) {
            clearDocumentRequests(getIdentifiers(requestMessage))
        }
        val tasks = ArrayList<HasIdentifier>()
        tasks.addAll(requestMessage.documents)
        addOrUpdateTask(requestMessage, tasks)
    }

    /**
     * For each update, normalises the identifier and writes it back into the update object. It
     * then creates a new task or merges into the existing one, applies updateTask, and stores the
     * task under the identifier. Updates without an identifier still run through updateTask, but
     * nothing is stored.
     */
    private fun addOrUpdateTask(
            sourceMessage: MessageDTO,
            taskUpdates: List<HasIdentifier>) {
        val messageId = sourceMessage.id!!

        for (taskUpdate in taskUpdates) {
            val identifier = getCurrentIdentifier(taskUpdate.identifier)
            taskUpdate.identifier = identifier // correct identifier if it has changed!
            val task = if (identifier != null) tasksState.getTask(identifier) else null

            var newTask: Task? = task
            if (newTask == null) {
                // initialize new task
                newTask = createNewTask(messageId, taskUpdate, false)
            } else {
                // get initial action request requests again to do merging
                if (taskUpdate is RequestActionMessageDTO) {
                    // A request action update without actions takes actions from the task's stored
                    // request action messages. The loop does not stop at a match, so the actions
                    // from the last id visited, the oldest such message, remain.
                    if (taskUpdate.actions.isEmpty()) {
                        val ids = task!!.messageIds.reversed()
                        for (id in ids) {
                            val message = getMessage(id)
                            if (message != null && message is RequestActionMessageDTO) {
                                taskUpdate.actions = message.asRequestActionMessage().actions
                            }
                        }
                    }
                }
            }
            updateTask(sourceMessage, taskUpdate, newTask)

            // createNewTask may return null, and updates without an identifier are never stored.
            if (newTask != null && identifier != null) {
                tasksState.putTask(identifier, newTask)
            }
        }
    }

    /**
     * Iterates taskValues, cast to a mutable collection, and removes through the iterator every
     * document-request task whose identifier is not in identifiersToKeep. The request messages of
     * those tasks are marked obsolete. Tasks of other types are kept.
     */
    private fun clearDocumentRequests(identifiersToKeep: Set<String?>) {
        val iter = (tasksState.taskValues as MutableCollection<Task>).iterator()
        while (iter.hasNext()) {
            val task = iter.next()
            if (!identifiersToKeep.contains(task.identifier) && task.type == MessageType.REQUEST_DOCUMENTS) {
                val requestMessages = task.messageIds.mapNotNull { getMessage(it) }.filterIsInstance<RequestDocumentsMessageDTO>()
                requestMessages.forEach {
                    it.obsolete = true
                }
                iter.remove() // remove task
            }
        }
    }
    /**
     * Strict lookup: error() throws IllegalStateException for a null or unknown identifier. There
     * is no change-chain normalisation.
     */
    fun getTaskByIdentifier(identifier: String?): Task {
        if (identifier == null) {
            error("Trying to find task with null identifier")
        }
        return tasksState.getTask(identifier) ?: error("No task found for identifier : $identifier")
    }

    fun getTaskByIdentifierOrNull(identifier: String?): Task? {
        return if (identifier != null) {
            tasksState.getTask(identifier)
        } else null
    }

    /**
     * A new list on every access; the Task objects in it are the live ones.
     */
    val tasks: List<Task> get() = tasksState.taskValues.toList()

    /**
     * Applies one update according to its kind. Request actions and action results go through the
     * extension functions; requested documents and document messages go through
     * updateDocumentRequestTask. Afterwards the task records the source message. newTask may be
     * null and is passed on as null.
     */
    private fun updateTask(
            message: MessageDTO,
            taskUpdate: HasIdentifier,
            newTask: Task?) {

        // handle special updates
        if (taskUpdate is RequestActionMessageDTO) {
            newTask.updateActionRequest(taskUpdate)
        } else if (taskUpdate is ActionResultMessageDTO) {
            val actionResultMessageDTO = taskUpdate
            val parentTasks = newTask.updateActionResult(actionResultMessageDTO, i18nHelper, currentUserCompanyId)
            // Parent tasks returned by updateActionResult are stored under their identifiers.
            if (parentTasks.isNotEmpty()) {
                // put updated parent tasks
                for (parentTask in parentTasks) {
                    tasksState.putTask(parentTask.identifier!!, parentTask)
                }
                // Prevent  double marking as done
                actionResultMessageDTO.finishesTask = (false)
            }
            // When a subtask's result arrives, its parent becomes "submitted" only if every
            // sibling subtask has a done status; otherwise finishesTask is cleared. Example:
            // subtasks a, b and c, a result for c, a done and b open, so finishesTask becomes
            // false and the parent is unchanged. Sibling ids must resolve to tasks.
            if (newTask != null) {
                // check if all subtasks are done
                val parentTaskId = newTask.parentTaskId
                if (parentTaskId != null) {
                    val parentTask = tasksState.getTask(parentTaskId)
                    var marksParentAsDone = true
                    val subTasks = parentTask?.subTasks
                    if (subTasks != null) {
                        for (subTaskId in subTasks) {
                            if (subTaskId != newTask.identifier) {
                                val siblingTask = tasksState.getTask(subTaskId)!!
                                if (!TaskStatus.DONE.contains(siblingTask.status)) {
                                    marksParentAsDone = false
                                    break
                                }
                            }
                        }
                    }
                    if (!marksParentAsDone) {
                        // do not mark parent as done when not everything is done
                        actionResultMessageDTO.finishesTask = (false)
                    } else {
                        parentTask?.status = "submitted"
                    }
                }
            }
        } else if (taskUpdate is RequestedDocument) {
            updateDocumentRequestTask(newTask, taskUpdate)
        } else if (taskUpdate is DocumentMessageDTO) {
            updateDocumentRequestTask(newTask, taskUpdate)
        }
        newTask?.updatedBy(message)
    }

    /**
     * This checks if a later message (e.g. [A] Reject Bill / [B] Reject Form)  made a version of this message obsolete
     */
    fun isMessageUpdateVisible(updatingMessage: MessageDTO): Boolean  {
        conversationHelper.getMessageOrNull(updatingMessage.id)
          ?: throw IllegalArgumentException("Message with ID '${updatingMessage.id}' is not present in conversation, has to be added first.")
        if (updatingMessage is RequestActionMessageDTO) {
            val requestActionMessage = updatingMessage.asRequestActionMessage()
            return !isInvisibleUpdate(updatingMessage.id, requestActionMessage)
        } else if (updatingMessage is RequestDocumentsMessageDTO) {
            val documentsMessage = updatingMessage.asRequestDocumentsMessage()
            documentsMessage.documents.forEach {
                if (!isInvisibleUpdate(updatingMessage.id, it)) {
                    return true
                }
            }
            return false
        } else return false
    }
    /**
     * Builds a task from the update with createNewTask and compares it with the previous message
     * in the task's history through Task.isInvisibleUpdate. No task, or no previous message,
     * counts as a visible update. The identifier is used without normalisation.
     */
    private fun isInvisibleUpdate(updatingMessageId: String, hasIdentifier: HasIdentifier): Boolean {
        val task = createNewTask(updatingMessageId, hasIdentifier, true) ?: return false
        val messageOfTask = hasIdentifier.identifier?.let {
            findPreviousMessage(it)
        }
        return messageOfTask?.let { task.isInvisibleUpdate(it) } ?: false
    }

    /**
     * Copies request fields onto the task. Status is overwritten only with a value in
     * TaskStatus.ALL, tags only when non-empty, description and type only when set, and priority
     * only when it is not -1; the title is always overwritten. It then links documents already
     * shared under the identifier, writes derived data back into the update, and marks older
     * request entries for the same identifier obsolete.
     */
    private fun updateDocumentRequestTask(task: Task?, update: RequestedDocument) {
        if (task == null) {
            return
        }

        if (update.status != null && TaskStatus.ALL.contains(update.status)) {
            task.status = update.status
        }
        if (update.tags.isNotEmpty()) {
            task.tags = update.tags
        }
        task.title = update.name
        val description = update.description
        if (description != null) {
            task.description = description
        }
        val type = update.type
        if (type != null) {
            task.metaData[RequestedDocument.DOCUMENT_TYPE_KEY] = type
        }
        if (update.priority != -1) {
            task.priority = update.priority
        }

        // Each document already shared under this identifier is marked requested. A document whose
        // first message is not yet in the task is inserted at the front of messageIds, and a task
        // with no status becomes "submitted". Example: a document shared before its request
        // arrives makes the new task start as submitted.
        val documents = update.identifier?.let { tasksState.getDocumentsWithIdentifier(it) } ?: emptyList()
        for (document in documents) {
            document.isRequested = true

            // make sure the task contains the document's first message id
            document.firstMessageId?.let {
                if (!task.messageIds.contains(it)) {
                    if (task.status == null) {
                        task.status = "submitted"
                    }
                    task.messageIds.add(0, it)
                }
            }

            // The second let also runs when firstMessageId is null; the is check then fails and
            // nothing changes.
            document.firstMessageId?.let { messagesById[it]}.let {
                if (it is DocumentMessageDTO) {
                    // always keep share messages status in sync
                    it.status = task.status
                }
            }
        }


        // update data runtime data objects from task
        val submittedDocumentIds = getSubmittedDocumentIds(task)
        // The update gets the same submitted ids and final status as the task, so views built from
        // it agree with the task.
        update.submittedDocumentIds = submittedDocumentIds
        update.status = task.status
        // mark old requests that are covered by this request as obsolete
        val oldMessages = task.getMessagesForTask(RequestDocumentsMessageDTO::class)
        // In each older request message of the task, entries for this identifier other than the
        // update become obsolete and take the current status and ids. A message whose entries are
        // all obsolete becomes obsolete. Example: entries x and y, y already obsolete, and a new
        // request for x, so both are obsolete and the message is too. An empty documents list
        // never makes a message obsolete.
        for (oldRequestMessage in oldMessages) {
            var countObsolete = 0
            val existingDocuments = oldRequestMessage.documents
            val numDocuments = existingDocuments.size
            for (document in existingDocuments) {
                if (document != update && task.identifier == document.identifier) {
                    document.isObsolete = true
                    document.status = task.status
                    document.submittedDocumentIds = submittedDocumentIds
                }
                if (document.isObsolete) {
                    countObsolete++
                }
            }
            if (numDocuments > 0 && countObsolete == numDocuments) {
                oldRequestMessage.obsolete = true
            }
        }
    }

    /**
     * A removal goes through removeDocument and leaves the status alone. A share registers the
     * document and marks the task "submitted" unless the task is a request action or allows
     * multiple results.
     */
    private fun updateDocumentRequestTask(task: Task?, update: DocumentMessageDTO) {
        if (update.remove) {
            removeDocument(update)
            return
        }
        addOrUpdateDocument(update)

        if (task != null && MessageType.REQUEST_ACTION != task.type
            && !task.allowMultipleResults) {
            task.status = "submitted"
        }
    }

    /**
     * Records the sender, message id and identifier on the shared document, which is created when
     * unknown, and stores it. It is marked requested when its identifier resolves to a document
     * request; that identifier is not normalised here.
     */
    private fun addOrUpdateDocument(documentMessage: DocumentMessageDTO) {
        val sharedDocument = getOrCreateDocument(documentMessage.documentId!!)
        sharedDocument.senderId = documentMessage.senderId
        sharedDocument.addMessageId(documentMessage.id)
        val requestIdentifier = documentMessage.identifier
        sharedDocument.addIdentifier(requestIdentifier)
        // This put is needed because getOrCreateDocument never stores the document it creates.
        tasksState.putDocumentById(sharedDocument.documentId!!, sharedDocument)

        if (requestIdentifier != null && getRequestByIdentifier(requestIdentifier) != null) {
            sharedDocument.isRequested = true
        }
    }

    private fun getOrCreateDocument(documentId: String): SharedDocument {
        var doc = getDocumentById(documentId)
        if (doc == null) {
            doc = SharedDocument()
            doc.documentId = documentId
        }
        return doc
    }

    /**
     * Collects the RequestedDocument for each identifier the document carries, with duplicates
     * removed; an unknown document gives an empty set. getRequestByIdentifier also syncs each
     * entry with its task.
     */
    private fun getRequestsForDocument(documentId: String): Collection<RequestedDocument> {
        val requestedDocuments = linkedSetOf<RequestedDocument>()
        val sharedDocument = tasksState.getDocumentById(documentId) ?: return requestedDocuments

        for (identifier in sharedDocument.identifiers) {
            val requestedDocument = getRequestByIdentifier(identifier)
            if (requestedDocument != null) {
                requestedDocuments.add(requestedDocument)
            }
        }
        return requestedDocuments
    }

    /**
     * Gets the current identifier for a (potentially) changed identifier by following the change chain
     */
    private fun getCurrentIdentifier(identifier: String?): String? {
        // Follows identifierChangeMap links. Example: with {a→b, b→c}, a becomes c after two
        // steps. A cycle such as {a→b, b→a} ends after MAX_IDENTIFIER_CHANGE_DEPTH steps with
        // whatever identifier is reached then; from a that is a, since 256 is even.
        var identifier = identifier
        if (identifier == null) return null
        var counter = 0
        while (identifierChangeMap.containsKey(identifier)
                && counter < MAX_IDENTIFIER_CHANGE_DEPTH) {
            identifier = identifierChangeMap[identifier]
            counter++
        }
        return identifier
    }

    fun getDocumentById(documentId: String): SharedDocument? {
        return tasksState.getDocumentById(documentId)
    }

    /**
     * Ids of every shared document assigned the task's identifier, deduplicated.
     */
    private fun getSubmittedDocumentIds(task: Task): Set<String> {
        return tasksState.getDocumentsWithIdentifier(task.identifier).mapNotNull { it.documentId }.toSet()
    }

    /**
     * Keeps the task's stored messages whose type equals the MessageType that getTypeForClass
     * gives for the class, in messageIds order; unknown ids are dropped. The unchecked cast relies
     * on messages of that type being instances of messageClass.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : MessageDTO> Task.getMessagesForTask(messageClass: KClass<T>): List<T> {
        val type = MessageType.getTypeForClass(messageClass)
        return messageIds.mapNotNull { getMessage(it) }.filter { type == it.type } as List<T>

    }

    /**
     * The last match in messageIds order, or null when the task has no message of that type.
     */
    fun <T : MessageDTO> getLastMessageForTask(task: Task, messageClass: KClass<T>): T? {
        val lastMessages = task.getMessagesForTask(messageClass)
        return if (lastMessages.isEmpty()) null else lastMessages[lastMessages.size - 1]
    }
}
