/*
 * Runs a WorkManager background job that adds one document to one box through the use case taken
 * from DIContainer. getWorkRequest stores the document and box ids in the input data under keys
 * that doWork reads back, so the two sets of key strings must stay identical. doWork first checks
 * that the core is initialized and a user is logged in. It then calls the use case on the IO
 * dispatcher and turns its boolean into success or failure, and any exception is logged and
 * reported as failure.
 */
package com.dorbenor.android.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.shared.clients.domain.dorbenorBox.AddDocumentToBoxUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddDocumentToBoxWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Taken from DIContainer when WorkManager builds the worker, so the container must be ready
     * before any such request runs.
     */
    private val addDocumentToBoxUseCase: AddDocumentToBoxUseCase = DIContainer.addDocumentToBoxUseCase

    override suspend fun doWork(): Result {
        // Initialize checks
        if (! DorbenorCore.isInitialized()) {
            // A failure result is final and WorkManager does not rerun the request, so the
            // document stays unadded.
            return Result.failure()
        }
        val loggedInUserProvider = DorbenorCore.getLoggedInUserProvider()
        // The safe call makes both a null provider and a provider yielding null count as no
        // logged-in user.
        if (loggedInUserProvider?.get() == null) {
            return Result.failure()
        }

        // If the key is missing, doWork throws instead of returning a Result.
        val documentId = inputData.getString("KEY_DOC_ID") ?: throw IllegalStateException(
            "Missing argument: DocumentId"
        )
        val boxId = inputData.getString("KEY_BOX_ID") ?: throw IllegalStateException(
            "Missing argument: BoxId"
        )

        return withContext(Dispatchers.IO) {
            try {
                // The box id comes first here, which is the reverse of the parameter order of
                // getWorkRequest.
                val success = addDocumentToBoxUseCase.execute(boxId, documentId)
                if (success) {
                    // Indicate whether the work finished successfully with the Result
                    Result.success()
                } else {
                    Result.failure()
                }
            }catch (e:Exception){
                // The exception is only logged, and the observer sees a plain failure with no
                // output data.
                log(e)
                Result.failure()
            }
        }
    }

    companion object {
        /**
         * The tag joins both ids with "|", so document "d1" and box "b7" give "AddDocToBox|d1|b7"
         * for looking up this exact pair. The CONNECTED constraint holds the work until a network
         * is available.
         */
        fun getWorkRequest(documentId: String, boxId: String): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<AddDocumentToBoxWorker>()
                .setInputData(
                    workDataOf(
                        "KEY_DOC_ID" to documentId,
                        "KEY_BOX_ID" to boxId,
                    )
                )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(
                    NetworkType.CONNECTED).build())
                .addTag("AddDocToBox|$documentId|$boxId")
                .build()
        }
    }
}
