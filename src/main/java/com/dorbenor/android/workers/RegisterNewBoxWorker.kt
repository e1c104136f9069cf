/*
 * Runs a WorkManager background job that registers a new box from a code and a name.
 * getWorkRequest writes both values to the input data under the same keys that doWork reads.
 * doWork requires an initialized core and a logged-in user, then calls the use case on the IO
 * dispatcher. An ApiException becomes a failure whose output data carries a readable error
 * message, and any other exception is logged and reported as a plain failure.
 */
package com.dorbenor.android.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.shared.clients.domain.dorbenorBox.RegisterNewBoxUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.http.apiCalls.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterNewBoxWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Resolved from DIContainer at construction, so the container must be set up before this
     * worker is created.
     */
    private val registerNewBoxUseCase: RegisterNewBoxUseCase = DIContainer.registerNewBoxUseCase

    override suspend fun doWork(): Result {
        // Initialize checks
        if (! DorbenorCore.isInitialized()) {
            return Result.failure()
        }
        val loggedInUserProvider = DorbenorCore.getLoggedInUserProvider()
        // A null provider or a null user both end the work as failed, with no output data.
        if (loggedInUserProvider?.get() == null) {
            return Result.failure()
        }
        // If the code or the name is missing, doWork throws rather than returning a Result.
        val boxCode = inputData.getString("KEY_BOX_CODE") ?: throw IllegalStateException(
            "Missing argument: Box code"
        )
        val boxName = inputData.getString("KEY_BOX_NAME") ?: throw IllegalStateException(
            "Missing argument: Box name"
        )

        return withContext(Dispatchers.IO) {
            try {
                // The name is passed before the code, which is the reverse of the order in
                // getWorkRequest.
                val success = registerNewBoxUseCase.execute(boxName, boxCode)
                if (success) {
                    // Indicate whether the work finished successfully with the Result
                    Result.success()
                } else {
                    Result.failure()
                }
            } catch (e: ApiException){
                // The localized text is preferred, and the raw error message is used only when it
                // is null.
                val errorMsg = e.errorMessage.localizedMessage ?: e.errorMessage.errorMessage
                // An observer of this work reads the message from the output data under
                // KEY_REGISTRATION_ERROR_MSG.
                Result.failure(Data.Builder().putString("KEY_REGISTRATION_ERROR_MSG", errorMsg).build())
            }catch (e:Exception){
                // Errors other than ApiException reach this handler, are logged, and give failure
                // without a message.
                log(e)
                Result.failure()
            }
        }
    }

    companion object {
        /**
         * The tag appends the code with no separator, so code "X42" yields "RegisterNewBoxX42".
         * The CONNECTED constraint holds the work until a network is available.
         */
        fun getWorkRequest(boxCode: String, boxName: String): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<RegisterNewBoxWorker>()
                .setInputData(
                    workDataOf(
                        "KEY_BOX_CODE" to boxCode,
                        "KEY_BOX_NAME" to boxName,
                    )
                )
                .setConstraints(Constraints.Builder().setRequiredNetworkType(
                    NetworkType.CONNECTED).build())
                .addTag("RegisterNewBox$boxCode")
                .build()
        }
    }
}
