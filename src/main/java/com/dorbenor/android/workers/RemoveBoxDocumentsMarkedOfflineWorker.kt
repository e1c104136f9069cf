/*
 * Runs a background WorkManager job that calls the use case for removing box documents marked
 * offline. It only does so when DorbenorCore is initialized and a logged-in user is present.
 * getWorkRequest builds the one-time request, which waits for a network connection. doWork then
 * runs the use case on the IO dispatcher and maps its Boolean result to success or failure.
 */
package com.dorbenor.android.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveBoxDocumentsMarkedOfflineWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Read from DIContainer when the worker is constructed, so the container must already be
     * populated when WorkManager creates this worker.
     */
    private val removeBoxDocumentsMarkedOfflineUseCase: RemoveBoxDocumentsMarkedOfflineUseCase =
        DIContainer.removeBoxDocumentsMarkedOfflineUseCase

    override suspend fun doWork(): Result {

        // Without an initialized core or a user, the job ends at once as failure and the use case
        // is never called.
        if (!DorbenorCore.isInitialized()) return Result.failure()
        if (DorbenorCore.loggedInUserProvider?.get() == null) return Result.failure()

        return withContext(Dispatchers.IO) {
            try {
               val result = removeBoxDocumentsMarkedOfflineUseCase.execute()

                if (result) {
                    return@withContext Result.success()
                }

            } catch (e: Exception) {
                log(e)
            }

            // Reached both when the use case returns false and after a logged exception, so
            // neither case asks WorkManager to retry.
            return@withContext Result.failure()
        }
    }

    companion object {
        fun getWorkRequest(): OneTimeWorkRequest {
            // The tag groups these requests, so they can be queried or cancelled together.
            return OneTimeWorkRequest.Builder(RemoveBoxDocumentsMarkedOfflineWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag("RemoveBoxDocsMarkedOffline")
                .build()
        }
    }
}
