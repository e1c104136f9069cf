/*
 * Base for processes over several documents, deriving id sets and progress from the documents
 * status map.
 */
package io.dorbenor.shared.process

abstract class MultiDocumentProcess() : ServerProcess() {

    abstract val documents : Map<String, StepProcessStatus>

    /**
     * Lazy, so the abstract documents is not read before the subclass constructor has set it.
     */
    val finishedDocumentIds: Set<String> by lazy {
        documents.filterValues { it == StepProcessStatus.Finished }.keys
    }
    val failedDocumentIds: Set<String> by lazy {
        documents.filterValues { it == StepProcessStatus.Failed }.keys
    }
    val documentIds: Set<String> by lazy { documents.keys }
    /**
     * With 5 documents, 2 finished and 1 failed, this gives Progress(5, 3).
     */
    val progress: Progress by lazy { Progress(documentIds.size, finishedDocumentIds.size + failedDocumentIds.size) }

}
