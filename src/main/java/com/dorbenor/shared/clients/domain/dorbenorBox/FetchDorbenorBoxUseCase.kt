/*
 * Loads one box by id from the repository, publishes it on the shared result flow, and keeps
 * watching the stored box and its document list so later edits and deletions reach collectors.
 * execute re-emits a held box whose id matches and otherwise calls fetchAndObserve.
 * fetchAndObserve cancels earlier watchers, emits a first result and starts a debounced box
 * watcher, plus a document watcher when the box was found. Every event passes through onChange,
 * which keeps the held box and id in step with what was last emitted.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid

import io.realm.kotlin.ext.asFlow
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedList
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedList
import io.realm.kotlin.notifications.UpdatedObject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchDorbenorBoxUseCase(
    private val boxRepository: DorbenorBoxRepository
): BaseFetchDataUseCase<FetchDorbenorBoxUseCase.Params, FetchDorbenorBoxUseCase.Result>() {

    override val result: SharedFlow<FetchDorbenorBoxUseCase.Result>
        get() = resultSharedFlow

    /**
     * Asks the repository on every read; nothing is cached here.
     */
    val nextBoxNumber: Int
        get() = boxRepository.getNextBoxNumber()

    fun getBoxByQRCode(qrCode: String): DorbenorBox? {
        return boxRepository.getDorbenorBoxByCode(fbCode = qrCode)
    }

    fun get(boxId: String): DorbenorBox? {
        return boxRepository.fetch(boxId)
    }

    var dorbenorBox: DorbenorBox? = null
        private set
    /**
     * Kept apart from the box so a not-found result can still name the box after the box reference
     * has been cleared.
     */
    private var dorbenorBoxId: String? = null
    private var documentJob: Job? = null

    class Params(
        val dorbenorBoxId: String
    )

    sealed class Result {
        data object Loading : Result()
        data object Error : Result()
        data class Loaded(
            val dorbenorBox: DorbenorBox
        ) : Result()
        data class DorbenorBoxNotFound(
            val dorbenorBoxId: String
        ) : Result()
        data class DorbenorBoxDocumentLoaded(
            val dorbenorBox: DorbenorBox,
            val documents: List<Document>
        ) : Result()
    }

    /**
     * A deleted box falls to the last branch, as do all results other than Loaded and
     * DorbenorBoxDocumentLoaded. That branch emits DorbenorBoxNotFound only while an id is held,
     * then clears it, so a second not-found event for the same box emits nothing.
     */
    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded && !result.dorbenorBox.deleted) {
            dorbenorBox = result.dorbenorBox
            dorbenorBoxId = result.dorbenorBox.fId
            resultSharedFlow.emit(Result.Loaded(dorbenorBox = dorbenorBox!!))
        } else if (result is Result.DorbenorBoxDocumentLoaded) {
            resultSharedFlow.emit(result)
        } else {
            dorbenorBoxId?.let {
                resultSharedFlow.emit(Result.DorbenorBoxNotFound(dorbenorBoxId = it))
            }
            dorbenorBox = null
            dorbenorBoxId = null
        }
    }

    override suspend fun execute(params: Params) {
        try {
            // A matching held box is emitted again without a repository read or any new watchers.
            if (dorbenorBox?.fId == params.dorbenorBoxId) {
                resultSharedFlow.emit(
                    if (dorbenorBox != null) {
                        Result.Loaded(dorbenorBox = dorbenorBox!!)
                    } else {
                        Result.DorbenorBoxNotFound(dorbenorBoxId = params.dorbenorBoxId)
                    }
                )
            } else {
                fetchAndObserve(id = params.dorbenorBoxId)
            }
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }


    /**
     * Clearing the held box makes the next execute refetch, even for the same id.
     */
    override fun cleanUp() {
        super.cleanUp()
        dorbenorBox = null
        dorbenorBoxId = null
        documentJob?.cancel()
    }

    suspend fun fetchAndObserve(id: String) {
        // Earlier watchers are cancelled first so events for a previous box cannot overwrite the
        // new box's state.
        job?.cancel()
        documentJob?.cancel()

        // The id is set before the lookup so that, when the box is missing, onChange at 142 still
        // has an id and emits DorbenorBoxNotFound(id).
        this.dorbenorBoxId = id
        val dorbenorBoxObservable = boxRepository.fetchObservable(fId = id)
        dorbenorBox = dorbenorBoxObservable.find()

        // A box that is found but flagged deleted is reported as not found.
        if (dorbenorBox != null && dorbenorBox!!.isValid() && !dorbenorBox!!.deleted) {
            resultSharedFlow.emit(Result.Loaded(dorbenorBox = dorbenorBox!!))
            // The document list is observed only when a valid, non-deleted box was found, and only
            // when that box is managed.
            documentJob = scope.launch {
                dorbenorBox?.takeIf {
                    it.isManaged()
                }?.let { box ->
                    box.docsWithin.asFlow().collect {
                        // The initial list event is skipped because Loaded has just been emitted.
                        if (it is DeletedList || it is UpdatedList) {
                            // The box is read again at event time (the one held is of the version
                            // before the change), so no document update is emitted once onChange
                            // has cleared it.
                            dorbenorBox = dorbenorBox?.let { held -> dorbenorBoxObservable.find() ?: held }
                            if (it.list.valid() && dorbenorBox?.isValid() == true) {
                                onChange(
                                    Result.DorbenorBoxDocumentLoaded(
                                        dorbenorBox = dorbenorBox!!,
                                        documents = it.list
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } else {
            onChange(Result.DorbenorBoxNotFound(dorbenorBoxId = id))
        }
        // Runs even when the box was missing; an UpdatedObject event with a valid, non-deleted box
        // later reports Loaded. Debounce drops updates that come less than 500 ms apart, keeping
        // only the last one.
        job = scope.launch {
            dorbenorBoxObservable.asFlow().debounce(500).collect {
                when (it) {
                    is DeletedObject -> {
                        onChange(Result.DorbenorBoxNotFound(id))
                    }
                    is UpdatedObject -> {
                        if (it.obj.isValid() && !it.obj.deleted) {
                            onChange(Result.Loaded(it.obj))
                        } else {
                            onChange(Result.DorbenorBoxNotFound(id))
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
