/*
 * Removes a given list of documents from one box in background WorkManager work. getWorkRequest
 * packs the document ids and box id into the input Data. doWork reads them back and checks them,
 * then calls the removal use case on the IO dispatcher. A non-empty result list is returned as
 * output Data together with the box id, so observers of the work can see which ids came back. An
 * empty result or any exception ends in failure.
 */
package com.dorbenor.android.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.views.fileeebox.FileeeboxDocumentReminderActivity.Companion.KEY_BOX_ID
import com.dorbenor.android.views.fileeebox.FileeeboxDocumentReminderActivity.Companion.KEY_DOC_ID_LIST
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveDocFromBoxUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveDocumentsFromBoxWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {


    private val removeDocFromBoxUseCase: RemoveDocFromBoxUseCase =
        DIContainer.removeDocFromBoxUseCase

    override suspend fun doWork(): Result {

        if (!DorbenorCore.isInitialized()) return Result.failure()
        if (DorbenorCore.loggedInUserProvider?.get() == null) return Result.failure()

        // These checks throw IllegalStateException before the try block, so missing or empty input
        // is not caught or logged there and the exception leaves doWork.
        check(!inputData.getStringArray(KEY_DOC_ID_LIST).isNullOrEmpty()) {
            "Argument null or empty: DocumentIdList"
        }

        checkNotNull(inputData.getString(KEY_BOX_ID)) {
            "Missing argument: BoxId"
        }

        // The !! cannot fail here because both values were just verified by the checks above.
        val documentIdList = inputData.getStringArray(KEY_DOC_ID_LIST)!!
        val boxId = inputData.getString(KEY_BOX_ID)!!

        return withContext(Dispatchers.IO) {
            try {
                val result = removeDocFromBoxUseCase.execute(boxId, documentIdList)

                // For example, a request with three ids whose use case returns two ids succeeds,
                // and its output carries only those two ids under KEY_DOC_ID_LIST.
                if (result.isNotEmpty()) {
                    return@withContext Result.success(
                        Data.Builder()
                            .putString(KEY_BOX_ID, boxId)
                            .putStringArray(KEY_DOC_ID_LIST, result.toTypedArray())
                            .build()
                    )
                }

            } catch (e: Exception) {
                log(e)
            }

            // Covers both an empty result and a caught exception; both are reported as failure,
            // not retry.
            return@withContext Result.failure()
        }
    }


    companion object {

        fun getWorkRequest(documentIds: Array<String>, boxId: String): OneTimeWorkRequest {
            // The keys are the activity's KEY_DOC_ID_LIST and KEY_BOX_ID constants, matching what
            // doWork reads with getStringArray and getString.
            val inputData = Data.Builder()
                .put(KEY_DOC_ID_LIST, documentIds)
                .put(KEY_BOX_ID, boxId)
                .build()

            val work = OneTimeWorkRequest.Builder(RemoveDocumentsFromBoxWorker::class.java)
                .setInputData(inputData)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag("RemoveDocFromBox$boxId")
                .build()

            return work
        }



    }
}
