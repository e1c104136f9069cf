package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

//To be used for Inbox Listing and In-Inbox Doc Navigation
class FetchUnarchivedDocsUseCase(
    private val documentRepository: DocumentRepository,
) : BaseFetchListDataUseCase<FetchUnarchivedDocsUseCase.Result>() {

    /**
     * Replaced by every live update, so the index helpers always read the latest emitted list.
     * Unset until execute() runs.
     */
    private lateinit var documents: List<Document>

    override val result: SharedFlow<Result> get() {
        return this.resultSharedFlow
    }

    override suspend fun execute() {
        try {
            // Loading goes out before the fetch so subscribers see it ahead of Loaded or Error.
            notifyResult(Result.Loading)

            //fetch all the documents
            initFetchUnarchivedDocs()

            //observe change
            checkChange()

            // checkChange() only launches the collector and returns, so this initial Loaded is
            // emitted right away.
            notifyResult(
                Result.Loaded(
                    documents,
                )
            )
        } catch (e: Exception) {
            e.log()
            notifyResult(
                Result.Error
            )
        }
    }

    fun initFetchUnarchivedDocs() {
        documents = documentRepository.getInboxDocuments()
    }


    /**
     * Checking for Change in the documents by register listener or observer
     * From the databases, only when that changed data is needed in the app UI
     *
     */
    suspend fun checkChange() {
        // Only RealmResults are live; any other list is never updated after the first Loaded.
        if (documents is RealmResults) {
            // Cancel any earlier collector so a repeated execute() does not leave two streams
            // emitting duplicate results.
            job?.cancel()
            job = scope.launch {
                (documents as RealmResults<Document>).asFlow().collect { changes: ResultsChange<Document> ->
                    if (changes is UpdatedResults) {
                        // Only UpdatedResults are forwarded; the initial results are skipped
                        // because execute() already emitted Loaded for them.
                        onChange(
                            Result.Loaded(
                                changes.list
                            )
                        )
                    }
                }
            }
        }
    }

    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            // Keep documents in step with what subscribers received, so navigation matches the
            // visible list.
            documents = result.documents
        }
        notifyResult(result)
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    sealed class Result {
        data class Loaded(val documents: List<Document>) : Result()

        data object Loading : Result()

        data object Error : Result()
    }

    override fun cleanUp() {
        super.cleanUp()
    }

    /**
     * Method to return the document on the provided docIndex , return the first one otherwise
     *
     * @return Document
     */
    fun getUnarchivedDocument(docIndex: Int): Document? {
        return when {
            documents.isEmpty() -> null
            // An index outside the list falls back to the first document, e.g. index 5 of 3
            // documents returns documents[0].
            docIndex in 0..documents.lastIndex -> documents[docIndex]
            else -> documents.firstOrNull()
        }
    }

    /***
     * Get the Unarchived document Object Next to the given Current documentId
     * if doesn't exists, return the first Document
     * @param currentDocumentId
     */
    fun getNextUnarchivedDocument(currentDocumentId: String): Document? {
        val currentIndex = this.indexOf(currentDocumentId)
        return when {
            // Wraps around: the last document or an unknown id yields the first one, e.g. index 2
            // of 3 returns documents[0].
            currentIndex >= 0 && currentIndex < documents.size - 1 -> documents[currentIndex + 1]
            else -> documents.firstOrNull()

        }
    }

    /***
     * Get the Unarchived document Object Previous to the given Current documentId
     * if doesn't exists, return first document
     * @param currentDocumentId
     */
    fun getPreviousUnarchivedDocument(currentDocumentId: String): Document? {
        val currentIndex = this.indexOf(currentDocumentId)
        return when {
            // The first document or an unknown id yields the first document, not the last.
            currentIndex > 0 && currentIndex <= documents.size - 1 -> documents[currentIndex - 1]
            else -> documents.firstOrNull()
        }

    }

    /***
     * Checks if the given Id is the first one in the list
     * @param currentDocumentId
     */
    fun isFirstDoc(currentDocumentId: String): Boolean {
        // An unknown id (-1) also counts as first.
        return this.indexOf(currentDocumentId) <= 0
    }

    /***
     * Checks if the given Id is the last one in the list
     * @param currentDocumentId
     */
    fun isLastDoc(currentDocumentId: String): Boolean {
        val currentPosition = this.indexOf(currentDocumentId)
        // An unknown id counts as last, so isFirstDoc and isLastDoc are both true for it.
        return when (currentPosition) {
            -1 -> true
            else -> currentPosition == documents.size - 1
        }
    }

    /***
     * Return the Index of the Document of the provided DocumentId
     * return -1 if not found;
     * @param documentId
     */
    internal fun indexOf(documentId: String): Int {
        // Returns -1 before execute() instead of throwing.
        if (!::documents.isInitialized) return -1
        return documents.indexOfFirst {
            documentId == it.fId
        }
    }

    /***
     * Returns the Total number of unarchived documents
     */
    fun getUnArchivedDocumentCount(): Int {
        // Throws IllegalStateException if execute() has not run yet.
        check(::documents.isInitialized) {
            "method getUnArchivedDocumentCount() was called before executing FetchUnarchivedDocsUseCase.execute()"
        }
        return documents.size
    }
}
