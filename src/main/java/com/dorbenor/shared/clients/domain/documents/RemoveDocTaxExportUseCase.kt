/*
 * Removes a tax-export entry from a document's attributes, then waits for the following sync and
 * reports the outcome through the shared result flow. execute checks connectivity, loads the
 * document and filters out the matching entries. It writes the reduced list back, requests a sync
 * and starts a collector on the sync state flow that emits Success or Error. The collector's job
 * is kept in a field so that a later execute or cleanUp can cancel it. Each early exit emits
 * NoNetwork or Error and writes nothing.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.SharedFlow

class RemoveDocTaxExportUseCase(
    private val docRepository: DocumentRepository,
    private val syncStatusProvider: SyncStatusProvider,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<RemoveDocTaxExportUseCase.Params, RemoveDocTaxExportUseCase.Result>() {
    /**
     * Holds the sync-state collector; each execute that reaches the write step replaces it, and
     * cleanUp cancels it.
     */
    private var job: Job? = null

    data class Params(val documentId: String, val attrToRemove: ComposedAttribute)

    sealed class Result {
        object Success : Result()
        object Error : Result()
        object NoNetwork : Result()
    }

    override suspend fun execute(params: Params) {
        // The connectivity check comes before any local change, so a NoNetwork result means the
        // document was left untouched.
        if (!networkStatusProvider.isOnline()) {
            getResultSharedFlow().emit(Result.NoNetwork)
            return
        }
        val doc = docRepository.fetch(params.documentId) ?: kotlin.run {
            getResultSharedFlow().emit(Result.Error)
            return
        }

        // A null attributes map and a missing taxesExportType entry both end in Error.
        val attrContainerList = doc.attributes?.get(
            DocumentExportInformationTypeContainer.taxesExportType
        ) ?: kotlin.run {
            getResultSharedFlow().emit(Result.Error)
            return
        }

        // Entries are matched on foreignAccountId alone, so every entry sharing that id is
        // dropped: removing A from [A, B, A] leaves [B]. If nothing matches, the unchanged list is
        // still written and synced.
        val newAttrList = attrContainerList.filter {
            it.get(DocumentExportInformationTypeContainer.foreignAccountId) !=
                    params.attrToRemove.get(DocumentExportInformationTypeContainer.foreignAccountId)
        }
        try {
            docRepository.updateAttributeValue(
                doc,
                type = DocumentExportInformationTypeContainer.taxesExportType,
                value = newAttrList
            )
        } catch (exception: Exception) {
            log(exception)
            getResultSharedFlow().emit(Result.Error)
            return
        }

        // Cancelling the previous collector keeps an earlier call from also emitting a result for
        // this sync.
        job?.cancel()
        syncStatusProvider.requestSync()
        // Waits for the requested sync to finish and reports its outcome
        job = launchDefault {
            syncStatusProvider.syncStateSharedFlow.collect {
                when (it) {
                    is SyncApiStatus.Failed -> {
                        getResultSharedFlow().emit(Result.Error)
                        // The collector cancels its own job after the first Failed or Complete
                        // state, so each collector emits at most one result.
                        currentCoroutineContext()[Job]?.cancel()
                    }

                    is SyncApiStatus.Complete -> {
                        getResultSharedFlow().emit(Result.Success)
                        currentCoroutineContext()[Job]?.cancel()
                    }
                    else -> {}
                }

            }
        }

    }

    /**
     * Exposes the same flow that execute and the sync collector emit into.
     */
    override val result: SharedFlow<Result>
        get() = getResultSharedFlow()

    override fun cleanUp() {
        job?.cancel()
    }

}
