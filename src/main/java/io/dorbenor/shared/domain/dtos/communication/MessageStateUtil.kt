/*
 * Classifies chat messages, turns request messages into Task objects and derives the messages that
 * replace or stand in for others in the conversation. createNewTask builds a Task from a single
 * action request or a single requested document. updateActionRequest and updateActionResult then
 * change an existing Task in place. Further helpers decide whether an update or a replacement
 * matters to the user, and build text copies, task-list placeholders and display forms of action
 * results. The object keeps no state of its own, so callers own every Task and message passed in.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.IsRemovable
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.allVisibleFieldsEqual
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.createPlaceholderMessage
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isCompletelyRemovable
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isEditable
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.toDisplayResultMessage
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.communication.tasks.Task

internal object MessageStateUtil {

    /**
     * Only these two types count as request messages; a result message is not one.
     */
    fun isRequestMessage(message: MessageDTO): Boolean {
        return message is RequestActionMessageDTO || message is RequestDocumentsMessageDTO
    }

    /**
     * Only action requests and action results carry a displayType here, so every other message
     * type counts as not inline.
     */
    fun isForInlineTask(message: MessageDTO): Boolean {
        if (message is RequestActionMessageDTO) {
            return message.displayType == RequestActionDisplayType.INLINE
        } else if (message is ActionResultMessageDTO) {
            return message.displayType == RequestActionDisplayType.INLINE
        }
        return false
    }

    /**
     * A message is visible when no current company is known, when the user sent it, or when it has
     * no restriction list; otherwise the company must be listed. Example: onlyVisibleFor
     * ["a","b"], sender "x", current "c" gives false.
     */
    fun isMessageVisibleForCurrentUser(message: MessageDTO, currentUserCompanyId: String?): Boolean {
        return currentUserCompanyId == null || currentUserCompanyId == message.senderId || message.onlyVisibleFor.isNullOrEmpty() || currentUserCompanyId in message.onlyVisibleFor!!
    }

    /**
     * Tells whether the update of the task leaves all fields visible to the user unchanged.
     */
    fun isInvisibleUpdate(previousTaskMessage: MessageDTO, updateTask: Task): Boolean {
        // A document request only compares the documents whose identifier matches the task, and
        // all() on an empty match returns true, so an update that touches no document counts as
        // invisible. Message types that are not requests also count as invisible.
        return when (previousTaskMessage) {
            is RequestActionMessageDTO -> {
                updateTask.allVisibleFieldsEqual(
                    previousTaskMessage.id,
                    previousTaskMessage.asRequestActionMessage()
                )
            }

            is RequestDocumentsMessageDTO -> {
                val affectedDocuments = previousTaskMessage.asRequestDocumentsMessage().documents.filter {
                    updateTask.identifier == it.identifier
                }
                affectedDocuments.all {
                    updateTask.allVisibleFieldsEqual(
                        previousTaskMessage.id,
                        it
                    )
                }
            }

            else -> true
        }
    }

    /**
     * Any document without an identifier throws here, and duplicate identifiers collapse into one
     * entry.
     */
    fun getIdentifiers(requestDocumentsMessage: RequestDocumentsMessageDTO): Set<String> {
        return requestDocumentsMessage.documents.map { it.identifier!! }.toSet()
    }

    /**
     * A null task is ignored, and tasks that allow multiple results keep their current status.
     */
    fun updateActionResult(task: Task?) {
        if (task != null && !task.allowMultipleResults) {
            task.status = "submitted"
        }
    }

    /**
     * Null fields and a priority of -1 mean "not sent" and keep the task's value, but tags are
     * replaced by the update's value unconditionally.
     */
    fun updateActionRequest(task: Task?, update: RequestActionMessageDTO) {
        if (task == null) {
            return
        }
        update.title?.let { task.title = it }
        update.description?.let { task.description = it }
        update.status?.let { task.status = it }
        if (update.priority != -1) {
            task.priority = update.priority
        }
        task.tags = update.tags
    }

    /**
     * Returns null for any other type or a missing identifier. For action requests the task takes
     * the message's own id and ignores messageId, and a null title throws; document tasks use
     * messageId instead.
     */
    fun createNewTask(messageId: String, hasIdentifier: HasIdentifier, setStatus: Boolean): Task? {
        if (hasIdentifier is RequestActionMessageDTO && hasIdentifier.identifier != null) {
            val task = Task(
                identifier = hasIdentifier.identifier!!,
                messageId = hasIdentifier.id,
                type = hasIdentifier.type,
                title = hasIdentifier.title!!
            )
            task.description = hasIdentifier.description
            task.tags = hasIdentifier.tags
            task.isOptional = hasIdentifier.optional
            task.allowMultipleResults = hasIdentifier.allowMultipleResults
            task.priority = hasIdentifier.priority
            hasIdentifier.displayType?.let {
                task.displayType = it
            }
            // An empty or null text leaves the task's existing messageText untouched.
            if(!hasIdentifier.message.isNullOrEmpty()) {
                task.messageText = hasIdentifier.message
            }
            // When setStatus is false the Task keeps its constructor status; the document branch
            // below sets status unconditionally.
            if (setStatus) {
                task.status = hasIdentifier.status
            }
            task.iconCode = hasIdentifier.iconCode
            task.isResultEditable = hasIdentifier.editableResult
            task.visibleFor = hasIdentifier.onlyVisibleFor
            return task
        } else if (hasIdentifier is RequestDocumentsMessageDTO.RequestedDocument && hasIdentifier.identifier != null) {
            val task = Task(
                identifier = hasIdentifier.identifier!!,
                messageId = messageId,
                type = MessageType.REQUEST_DOCUMENTS,
                title = hasIdentifier.name
            )
            task.description = hasIdentifier.description
            task.status = hasIdentifier.status
            task.tags = hasIdentifier.tags
            task.isOptional = hasIdentifier.isOptional
            task.allowMultipleResults = hasIdentifier.allowMultipleResults
            task.allowMultipleDocuments = hasIdentifier.allowMultipleDocuments
            task.priority = hasIdentifier.priority
            // Every document task gets this same fixed icon code.
            task.iconCode = "U+1F4CE"
            return task
        }
        return null
    }

    /**
     * Creates a plain chat message carrying the text, sender, timestamp, direction and processed flag of the given message.
     */
    fun getTextMessage(message: MessageDTO): MessageDTO {
        return ChatMessageDTO(message.message, message.senderId).also {
            it.timestamp = message.timestamp
            it.direction = message.direction
            it.processed = message.processed
        }
    }

    fun isCompletelyRemoveMessage(message: MessageDTO): Boolean {
        // Only a removal flag with no identifier qualifies, so a removal that names a single task
        // does not count.
        return message is HasIdentifier && message is IsRemovable && message.remove == true && message.identifier.isNullOrEmpty()
    }

    /**
     * A missing message or a type change always counts as unique. Two placeholders are compared by
     * placeholderType, and any other pair by text, so two chat messages with equal text give
     * false.
     */
    fun isUniqueTaskUpdateMessage(lastUpdateMessage: MessageDTO?, replacementMessage: MessageDTO?): Boolean {
        return if(lastUpdateMessage == null || replacementMessage == null) {
            true
        } else if (lastUpdateMessage.type != replacementMessage.type) {
            true
        } else if (lastUpdateMessage is PlaceholderMessageDTO && replacementMessage is PlaceholderMessageDTO) {
            replacementMessage.placeholderType != lastUpdateMessage.placeholderType
        } else {
            lastUpdateMessage.message != replacementMessage.message
        }
    }

    fun getNewTaskListMessage(message: MessageDTO, tasksState: TasksState): MessageDTO? {
        // No placeholder is produced when nothing is left undone and nothing can still be edited.
        return if (!tasksState.hasUndoneTasks && !tasksState.isAnyTaskEditable()) null else message.createPlaceholderMessage()
    }

    /**
     * Builds a TASK_LIST placeholder that takes the source message's timestamp, sender and text.
     */
    private fun createAndReturnPlaceholderMessage(message: MessageDTO): MessageDTO {
        return PlaceholderMessageDTO(PlaceholderType.TASK_LIST).apply {
            timestamp = message.timestamp
            senderId = message.senderId
            this.message = message.message
        }
    }

    /**
     * Works on a copy. Each replacement for the identifier is written into additionalResults and
     * overwrites a matching key. A null identifier throws.
     */
    fun getDisplayResultMessage(actionResultMessage: ActionResultMessageDTO): ActionResultMessageDTO {
        return actionResultMessage.copy().apply {
            InfoMessageUtil.getActionResultMessageReplacements(actionResultMessage.identifier!!).forEach {
                this.additionalResults[it.key] = it.value
            }
            message = InfoMessageUtil.getActionResultMessageText(actionResultMessage.message)
        }
    }

    fun getTransformedResultMessage(actionResultMessage: ActionResultMessageDTO, task: Task?): MessageDTO? {
        // The display form is returned only when the task is not editable and the message is not
        // completely removable; otherwise the result yields no message.
        return if(!task.isEditable() && !actionResultMessage.isCompletelyRemovable()) {
            actionResultMessage.toDisplayResultMessage()
        } else {
            null
        }
    }
}
