/*
 * Represents one task that messages create and update. It tracks every message ID that touched the
 * task, with the most recent one last. updatedBy reorders that history, records result messages
 * and copies the message's text and timestamp. messageId reads the latest entry. toString prints
 * only some of the fields.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.utils.ObjectStringBuilder

class Task(
    val identifier: String,
    messageId: String,
    val type: MessageType,
    var title: String,
    var status: String? = null,
    var description: String? = null,
    var tags: List<String> = emptyList(),
    var isOptional: Boolean = false,
    var allowMultipleResults: Boolean = false,
    var allowMultipleDocuments: Boolean = false,
    var displayType: RequestActionDisplayType? = null
) {
    init {
        // Guarantees that messageIds starts with one entry, so the last() call in messageId has
        // something to return. updatedBy keeps it non-empty because it re-adds every ID it
        // removes.
        require(messageId.isNotEmpty()) { "Message ID may not be null or empty!" }
    }

    val messageIds = mutableListOf(messageId)

    var messageText: String? = null

    var finishedBy: String? = null

    var resultId: String? = null
    var priority: Int = 0

    var subTasks: List<String>? = null
    var iconCode: String? = null
    var metaData: MutableMap<String, String> = mutableMapOf()
    var assignee: String? = null
    var parentTaskId: String? = null
    var visibleFor: Set<String>? = null
    var isResultEditable: Boolean = false

    /**
     * Holds the creation time until updatedBy replaces it with the timestamp of a message.
     */
    var modified: DateTime = DateTime.now()
    var allowed = true

    override fun toString(): String {
        val className = Task::class.simpleName!!
        return ObjectStringBuilder(className)
            .add(::identifier)
            .add(::type)
            .add(::status)
            .add(::title)
            .add(::messageIds)
            .add(::description)
            .add(::tags)
            .add(::isOptional)
            .add(::metaData)
            .add(::allowMultipleResults)
            .add(::isResultEditable)
            .add(::messageText)
            .add(::priority)
            .toString()
    }

    /**
     * Always the ID of the most recent message passed to updatedBy, or the constructor's ID if
     * there has been none.
     */
    val messageId
        get() = messageIds.last()

    fun updatedBy(message: MessageDTO) {
        // move the message id to the end of the list
        val id = message.id
        // Removing before adding keeps each ID once and moves it to the end. For example, [a, b]
        // updated by a becomes [b, a].
        messageIds.remove(id)
        messageIds.add(id)
        // Only action-result and document messages set resultId. Other message types leave the
        // previous result in place.
        if (message is ActionResultMessageDTO || message is DocumentMessageDTO) {
            resultId = id
        }
        // A null or empty message keeps the earlier text instead of clearing it.
        if (!message.message.isNullOrEmpty()) {
            messageText = message.message
        }
        modified = message.timestamp
    }
}
