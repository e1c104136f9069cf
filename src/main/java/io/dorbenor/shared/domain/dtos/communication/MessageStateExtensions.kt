package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.IsRemovable
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.i18n.I18NHelper

/**
 * Extension methods that help to review the current state
 * of [MessageDTOs][MessageDTO] within the context of the message state model.
 */
object MessageStateExtensions {

    fun MessageDTO.isRequestMessage(): Boolean =
        this is RequestActionMessageDTO || this is RequestDocumentsMessageDTO

    fun MessageDTO.isForInlineTask(): Boolean =
        when (this) {
            is RequestActionMessageDTO -> displayType == RequestActionDisplayType.INLINE
            is ActionResultMessageDTO -> displayType == RequestActionDisplayType.INLINE
            else -> false
        }

    /**
     * Visible when no company is given, the company sent it, no restriction is set, or the company
     * is listed.
     */
    fun MessageDTO.isVisibleForCurrentUser(currentUserCompanyId: String?): Boolean =
        currentUserCompanyId == null ||
                currentUserCompanyId == this.senderId ||
                onlyVisibleFor.isNullOrEmpty() ||
                onlyVisibleFor!!.contains(currentUserCompanyId)

    /**
     * Throws on a document without identifier; duplicate identifiers collapse into one entry.
     */
    val RequestDocumentsMessageDTO.identifiers: Set<String> get() =
        documents.map { it.identifier!! }.toSet()

    fun Task?.updateActionResult(
        update: ActionResultMessageDTO,
        i18NHelper: I18NHelper,
        currentUserCompanyId: String?
    ): List<Task> {
        val subTasks: List<Task> = update.getNewSubtasks(i18NHelper)

        // Tasks that allow multiple results keep their status and subtask list, but the new
        // subtasks are still returned.
        if (this != null && !allowMultipleResults) {
            // if the action was done (maybe we have several update steps)
            status = "submitted"
            finishedBy = update.senderId

            // we found missing subtasks, we added a waiting for subtask status
            val subTaskIdentifiers: MutableList<String> = ArrayList()
            for (sub: Task in subTasks) {
                if (!TaskStatus.DONE.contains(sub.status)) {
                    // Any unfinished subtask sets this status, and later done subtasks do not
                    // reset it.
                    status = "waiting-for-subtask"
                }
                if (sub.assignee != null) {
                    // Subtasks without an assignee keep their current allowed value.
                    sub.allowed = (sub.assignee == currentUserCompanyId)
                }
                subTaskIdentifiers += sub.identifier
            }
            // Replaces the whole list with every new subtask, including finished ones.
            this.subTasks = subTaskIdentifiers
        }
        return subTasks
    }

    fun Task?.updateActionRequest(update: RequestActionMessageDTO) {
        if (this == null) return

        if (update.title != null) {
            title = update.title!!
        }

        if (update.description != null) {
            description = update.description
        }

        if (update.status != null) {
            status = update.status
        }

        // A priority of -1 means the update leaves priority unchanged.
        if (update.priority != -1) {
            priority = update.priority
        }

        if (update.onlyVisibleFor != null) {
            visibleFor = update.onlyVisibleFor
        }

        // Unlike the fields above, tags are always overwritten, even with null.
        tags = update.tags
    }

    fun MessageDTO.toTextMessage(): MessageDTO {
        return ChatMessageDTO(
            message = message,
            senderId = senderId
        ).apply {
            // Only timestamp, direction and processed carry over; other fields take ChatMessageDTO
            // defaults.
            this.timestamp = this@toTextMessage.timestamp
            this.direction = this@toTextMessage.direction
            this.processed = this@toTextMessage.processed
        }
    }

    fun MessageDTO.isCompletelyRemovable(): Boolean {
        // Only messages flagged for removal that carry no identifier can be dropped entirely.
        return this is HasIdentifier && this is IsRemovable && remove && identifier.isNullOrEmpty()
    }

    fun MessageDTO.createNewTaskListMessage(tasksState: TasksState): MessageDTO? {
        // Returns null when no task is undone and none is editable.
        return this.takeIf { tasksState.hasUndoneTasks || tasksState.isAnyTaskEditable() }?.createPlaceholderMessage()
    }

    fun MessageDTO.createPlaceholderMessage(): MessageDTO {
        return PlaceholderMessageDTO(
            placeholderType = PlaceholderType.TASK_LIST
        ).apply {
            this.timestamp = this@createPlaceholderMessage.timestamp
            this.senderId = this@createPlaceholderMessage.senderId
            this.message = this@createPlaceholderMessage.message
        }
    }

    /**
     * Converts an [ActionResultMessageDTO] into its display format.
     *
     * @returns a copy of the [ActionResultMessageDTO] that contains all replacement strings as additionalResults
     * and the resolved action result text as message.
     *
     * If the original message has no message and is not a subtask, the copy is hidden in the new design.
     */
    fun ActionResultMessageDTO.toDisplayResultMessage(): ActionResultMessageDTO {
        val actionResultDTO = copy()

        var identifier: String? = identifier
        // With exactly one subtask result, its identifier selects the replacements; otherwise the
        // message's own identifier is used.
        if (resultsForSubtasks.size == 1) {
            identifier = resultsForSubtasks.iterator().next()
        }

        // Throws if no identifier was found.
        val replacements = InfoMessageUtil.getActionResultMessageReplacements(identifier!!)
        for ((key, value) in replacements) {
            actionResultDTO.additionalResults[key] = value
        }

        actionResultDTO.message = InfoMessageUtil.getActionResultMessageText(this)
        // Checks the original message, so a resolved text does not stop the copy from being
        // hidden.
        if (message == null && !isSubtask) {
            actionResultDTO.hiddenInNewDesign = true
        }

        return actionResultDTO
    }

    /**
     * An [ActionResultMessageDTO] should be transformed to the display format if
     * the assignees [Task] is not editable and the message has not been removed.
     */
    fun ActionResultMessageDTO.toTransformedResultMessage(task: Task?): MessageDTO? =
        if (!task.isEditable() && !this.isCompletelyRemovable()) {
            toDisplayResultMessage()
        } else {
            null
        }

    /**
     * Returns whether this [Task] can be edited.
     * @see [Task.isResultEditable]
     */
    fun Task?.isEditable(): Boolean = this?.isResultEditable == true

    /**
     * Returns whether the previous task message would produce a task whose visible fields
     * (title, description, tags and message text) equal those of this [Task].
     * Messages other than action or document requests always count as invisible updates.
     */
    fun Task.isInvisibleUpdate(previousTaskMessage: MessageDTO): Boolean {
        return when (previousTaskMessage) {
            is RequestActionMessageDTO -> allVisibleFieldsEqual(
                messageId = previousTaskMessage.id,
                hasIdentifier = previousTaskMessage.asRequestActionMessage()
            )
            is RequestDocumentsMessageDTO -> {
                // With no document matching this task's identifier, all() returns true and the
                // update counts as invisible.
                previousTaskMessage.asRequestDocumentsMessage()
                    .documents
                    .filter { identifier == it.identifier }
                    .all { allVisibleFieldsEqual(previousTaskMessage.id, it) }
            }
            else -> true
        }
    }

    fun Task.allVisibleFieldsEqual(messageId: String, hasIdentifier: HasIdentifier): Boolean =
        MessageStateUtil.createNewTask(messageId, hasIdentifier, setStatus = true)
            ?.takeIf {
                it.title == title &&
                        it.description == description &&
                        it.tags == tags &&
                        it.messageText == messageText
            } != null
}
