/*
 * Adds a revision lock to a document through the API and reports the outcome as a Result on the
 * shared result flow rather than as a return value. When offline it emits NoNetwork and stops. If
 * the document's stored expiration date is on or before the new date, it first clears that date
 * locally, requests a sync, and waits on the sync state flow in a background job before calling
 * the API; otherwise it calls the API at once. That job is kept in a field so cleanUp can cancel
 * it if the caller goes away before the sync ends.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.extensions.plus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow

class RevisionLockUseCase(
    private val documentApi: DocumentApi,
    private val documentRepository: DocumentRepository,
    private val syncStatusProvider: SyncStatusProvider,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<RevisionLockUseCase.Params, RevisionLockUseCase.Result>() {

    override suspend fun execute(params: Params) {
        // Checked before any repository or API work, so nothing is changed locally when offline.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            // A missing document throws here; the outer catch logs it and emits Error.
            val document = documentRepository.fetch(params.documentId)!!
            val previousExpiryDate =
                document.attributes?.get(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE)
            // Today's date moved forward by params.years with the plus extension; the stored date
            // is compared against this value.
            val newExpiryDate =
                DateTime.now().date.plus(params.years)
            // A null stored date, or one later than the new date, skips the sync step and locks
            // straight away.
            if (previousExpiryDate != null && previousExpiryDate <= newExpiryDate) {
                // Remove the expiry date first and add the lock once that change is synced
                documentRepository.updateAttributeValue(
                    document,
                    DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE,
                    null
                )
                syncStatusProvider.requestSync()
                // execute returns right after launching this, so the lock call happens later and
                // its outcome reaches callers only through resultSharedFlow.
                job = launchDefault {
                    syncStatusProvider.syncStateSharedFlow.collect {
                        when (it) {
                            is SyncApiStatus.Complete -> {
                                log("RevisionLockUseCase : sync after date removal complete")
                                // Waits 300 ms after the sync reports Complete before calling the
                                // API.
                                delay(300)
                                try {
                                    documentApi.addRevisionLock(params.documentId, params.years).execute()
                                } catch (e: Exception) {
                                    log(e)
                                    resultSharedFlow.emit(Result.Error)
                                    // Cancelling the job ends the collection, so only the first
                                    // Complete or Failed state is acted on.
                                    job?.cancel()
                                    return@collect
                                }
                                resultSharedFlow.emit(Result.SuccessWithExpiry)
                                job?.cancel()
                                syncStatusProvider.requestSync()
                            }
                            is SyncApiStatus.Failed -> {
                                log("RevisionLockUseCase : sync after date removal failed")
                                resultSharedFlow.emit(Result.Error)
                                job?.cancel()
                            }
                            else -> { }
                        }
                    }
                }
                return
            } else {
                // Direct path; an API exception skips Success and is handled by the outer catch,
                // which emits Error.
                documentApi.addRevisionLock(params.documentId, params.years).execute()
            }
            resultSharedFlow.emit(Result.Success)
            syncStatusProvider.requestSync()
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Assigned only on the expiry-clearing path; it stays null when the lock is added directly.
     */
    private var job: Job? = null
    override fun cleanUp() {
        job?.cancel()
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    data class Params(
        val documentId: String,
        val years: Int
    )

    sealed class Result {
        data object Success : Result()
        data object NoNetwork : Result()
        data object Error : Result()
        /**
         * Emitted only when the lock was added after the expiry date was cleared and that change
         * synced.
         */
        data object SuccessWithExpiry: Result()
    }
}
