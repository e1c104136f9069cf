/*
 * Keeps tasks keyed by identifier and shared documents keyed by id in two in-memory maps, and
 * answers queries over them. Putting a task or document under an existing key replaces the old
 * entry. hasUndoneTasks uses a rule per task type: document and request-documents tasks count as
 * undone until their status is exactly "accepted", and other tasks count as undone until their
 * status is in TaskStatus.DONE.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus

class TasksState {
    private val documentsById = mutableMapOf<String, DocumentMessageDTO.SharedDocument>()
    private val tasksByIdentifier = mutableMapOf<String, Task>()
    /**
     * Both collections are live views of the map values, so later puts and removals show through
     * them.
     */
    val taskValues: Collection<Task> get() = tasksByIdentifier.values
    val sharedDocuments: Collection<DocumentMessageDTO.SharedDocument> get() = documentsById.values
    var taskListIndex: Int = -1

    fun isAnyTaskEditable() = tasksByIdentifier.values.any { it.isResultEditable }

    val hasUndoneTasks: Boolean
        get() = tasksByIdentifier.values.any {
            when (it.type) {
                MessageType.DOCUMENT,
                MessageType.REQUEST_DOCUMENTS -> isDocumentTaskNotAccepted(it)
                else -> isActionTaskNotDone(it)
            }
        }

    fun getTask(identifier: String): Task? = tasksByIdentifier[identifier]
    fun putTask(identifier: String, task: Task) {
        tasksByIdentifier.put(identifier, task)
    }

    fun getDocumentById(documentId: String): DocumentMessageDTO.SharedDocument? {
        return documentsById[documentId]
    }

    fun removeDocumentById(documentId: String) {
        documentsById.remove(documentId)
    }

    /**
     * @return Whether a document with that id did not exist yet.
     */
    fun putDocumentById(
        documentId: String,
        sharedDocument: DocumentMessageDTO.SharedDocument,
    ): Boolean {
        // Map put returns the previous value, so a false result means an existing document under
        // that id was replaced.
        return documentsById.put(documentId, sharedDocument) == null
    }

    private fun isActionTaskNotDone(task: Task): Boolean {
        return !TaskStatus.DONE.contains(task.status)
    }

    /**
     * distinct drops equal documents that are stored under several ids.
     */
    fun getDocumentsWithIdentifier(identifier: String): List<DocumentMessageDTO.SharedDocument> {
        return sharedDocuments
            .filter { it.identifiers.contains(identifier) }
            .distinct()
    }

    private fun isDocumentTaskNotAccepted(task: Task): Boolean {
        // The match is exact and case-sensitive, so any other status, such as "Accepted", counts
        // as not accepted.
        return !task.status.equals("accepted")
    }
}
