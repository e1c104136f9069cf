/*
 * Loads one document by id and keeps watching it for changes. execute emits Loading, then the
 * result of a synchronous lookup as Loaded or NotFound, or Error if anything throws.
 * fetchAndObserve also starts a coroutine on the base scope that turns later database changes into
 * results through onChange. onChange updates the cached document before emitting. The document and
 * documentId fields are shared state that onChange and cleanUp reset.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import io.realm.kotlin.query.RealmSingleQuery
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchDocumentUseCase(
    private val docRepository: DocumentRepository
): BaseFetchDataUseCase<FetchDocumentUseCase.Params, FetchDocumentUseCase.Result>() {

    private var documentId: String? = null

    var document: Document? = null
        private set

    @Suppress("MemberVisibilityCanBePrivate")
    override val result: SharedFlow<Result>
        get() = this.resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            notifyResult(Result.Loading)
            initDocumentFetch(params.documentId)
            // document was set by fetchAndObserve during initDocumentFetch, so null here means the
            // lookup found nothing.
            notifyResult(document?.let {
                Result.Loaded(it)
            } ?: Result.NotFound(params.documentId))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    fun initDocumentFetch(documentId: String) {
        this.documentId = documentId
        this.fetchAndObserve(documentId)
    }

    suspend fun notifyResult(result: Result) {
        this.resultSharedFlow.emit(result)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun fetchAndObserve(id: String) {
        // Stop observing a previously fetched document
        job?.cancel()

        val docObservable: RealmSingleQuery<Document> = this.docRepository.fetchObservable(id)

        // The first value comes from a blocking find(), with repository-derived attributes filled
        // in. The flow below supplies only later changes.
        this.document = this.populateDynamicAttributes(this.docRepository, docObservable.find())
        this.job = this.scope.launch {
            // debounce(500) passes a change on only after 500 ms of quiet. For example, three
            // edits 100 ms apart produce one result carrying the last state.
            docObservable.asFlow().debounce(500).collect {
                // Initial and other change kinds fall to the empty branch, so the state already
                // read by find() is not reported again.
                when (it) {
                    is UpdatedObject -> {
                        // An object that is still present but is invalid or flagged deleted is
                        // reported as NotFound, the same as a removed one.
                        if(it.obj.isValid() && !it.obj.deleted) {
                            this@FetchDocumentUseCase.onChange(Result.Loaded(it.obj))
                        } else {
                            this@FetchDocumentUseCase.onChange(Result.NotFound(id))
                        }
                    }
                    is DeletedObject -> {
                        this@FetchDocumentUseCase.onChange(Result.NotFound(id))
                    }
                    else -> {}
                }
            }
        }
    }

    fun populateDynamicAttributes(repo: DocumentRepository, document: Document?): Document? {
        return document?.let { doc -> repo.populateDynamicAttributes(doc) }
    }

    override suspend fun onChange(result: Result) {
        if(result is Result.Loaded) {
            // The object is re-populated so the cached document carries the same derived
            // attributes as the first fetch.
            this.document = this.populateDynamicAttributes(this.docRepository, result.document)
            this.documentId = result.document.fId
        }
        if(result is Result.NotFound) {
            this.document = null
            this.documentId = null
        }
        // Every result is emitted, including Loading and Error, which leave the cached fields
        // untouched.
        this.resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        // Fields are cleared so document reads null until the next fetch.
        this.documentId = null
        this.document = null
    }

    sealed class Result {
        data class Loaded(val document: Document): Result()
        data object Loading: Result()
        data class NotFound(val documentId: String): Result()
        data object Error: Result()
    }

    class Params(val documentId: String)
}
