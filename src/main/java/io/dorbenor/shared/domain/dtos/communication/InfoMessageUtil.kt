/*
 * Builds InfoMessageDTO notices about document events and picks texts for action results. Each
 * document builder pairs an i18n key wrapped by Variables.wrap with a fallback key and a map that
 * points at the document's and task's titles. It passes these to createInfoMessage, which copies
 * the timestamp, sender and direction from the source message. The object holds no state, so its
 * methods can be called in any order.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.InfoMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.utils.Variables
import io.dorbenor.shared.utils.extensions.emptyToNull

object InfoMessageUtil {

    fun buildDocumentAddedMessage(documentMessage: DocumentMessageDTO): InfoMessageDTO =
        createInfoMessage(
            documentMessage,
            Variables.wrap("com.dorbenor.i18n.conversation.document-added"),
            getTitleReplacements(documentMessage),
            "com.dorbenor.i18n.conversation.document-added.fallback"
        )

    fun buildDocumentWasAssignedMessage(documentMessage: DocumentMessageDTO): InfoMessageDTO =
        createInfoMessage(
            documentMessage,
            Variables.wrap("com.dorbenor.i18n.conversation.document-assigned-to-task"),
            getTitleReplacements(documentMessage),
            "com.dorbenor.i18n.conversation.document-assigned-to-task.fallback"
        )

    fun buildDocumentRemovedMessage(documentMessage: DocumentMessageDTO): InfoMessageDTO =
        createInfoMessage(
            documentMessage,
            Variables.wrap("com.dorbenor.i18n.conversation.document-removed"),
            getTitleReplacements(documentMessage),
            "com.dorbenor.i18n.conversation.document-removed..fallback"
        )

    fun buildDocumentRemovedFromTaskMessage(documentMessage: DocumentMessageDTO): InfoMessageDTO =
        createInfoMessage(
            documentMessage,
            Variables.wrap("com.dorbenor.i18n.conversation.document-removed-from-task"),
            getTitleReplacements(documentMessage),
            "com.dorbenor.i18n.conversation.document-removed-from-task.fallback"
        )

    /**
     * Uses the action's own message when it is non-null and non-empty. Otherwise a subtask, or a
     * task that has subtasks, gets the task-done key, and any other action gets the
     * information-submitted key.
     */
    fun getActionResultMessageText(actionResultMessage: ActionResultMessageDTO): String =
        actionResultMessage.message.takeIf { it.orEmpty().isNotEmpty() } ?: if(actionResultMessage.isSubtask || actionResultMessage.hasSubtasks) Variables.wrap("com.dorbenor.i18n.html.signature.task-done-message") else Variables.wrap("com.dorbenor.i18n.conversation.information-submitted-for-task")

    /**
     * Null text, or text that emptyToNull turns into null, falls back to the information-submitted
     * key.
     */
    fun getActionResultMessageText(messageText: String?): String = messageText?.emptyToNull() ?: Variables.wrap("com.dorbenor.i18n.conversation.information-submitted-for-task")


    /**
     * The map holds only the task title, under the same TASK_TITLE key that the document messages
     * use.
     */
    fun getActionResultMessageReplacements(identifier: String): Map<String, String> =
        mapOf(TASK_TITLE to Variables.wrap("tasks", identifier,"title"))

    //replacement keys
    private const val DOCUMENT_TITLE = "documentTitle"
    /**
     * Public, unlike DOCUMENT_TITLE, so code outside this object can use the task-title
     * replacement key.
     */
    const val TASK_TITLE = "taskTitle"

    private fun getTitleReplacements(documentMessage: DocumentMessageDTO): Map<String, String> {
        // LinkedHashMap keeps documentTitle ahead of taskTitle when the map is iterated.
        val titleReplacements = LinkedHashMap<String, String>()
        titleReplacements.put(
            DOCUMENT_TITLE,
            Variables.wrap("documents", documentMessage.documentId,"title")
        )
        // The task title is looked up by the message's identifier, not by its documentId.
        titleReplacements.put(
            TASK_TITLE,
            Variables.wrap("tasks", documentMessage.identifier,"title")
        )
        return titleReplacements
    }

    private fun createInfoMessage(messageDTO: MessageDTO?, message: String) =
        createInfoMessage(messageDTO, message, mutableMapOf(), null)

    /**
     * A null messageDTO leaves timestamp, senderId and direction at the InfoMessageDTO defaults,
     * but replacements and fallback are always assigned.
     */
    private fun createInfoMessage(messageDTO: MessageDTO?, message: String,
                                  replacements: Map<String,String>, fallbackMessage: String?) = InfoMessageDTO(message).also { infoMessage ->
        messageDTO?.let { infoMessage.timestamp = it.timestamp; infoMessage.senderId = it.senderId; infoMessage.direction = it.direction }
        infoMessage.replacements = replacements
        infoMessage.fallbackMessage = fallbackMessage
    }
}
