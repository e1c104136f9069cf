/*
 * Runs document uploads as a WorkManager job and turns the upload helper's state stream into
 * notifications, toasts and a broadcast. The companion builds a network-constrained request and
 * enqueues it under one unique name, so a second start while one is enqueued or running is
 * dropped. doWork subscribes to uploadState on a child coroutine, then triggers the upload, and
 * handleState maps each state to user feedback. Collection stops on ShowError, Finish or after
 * three minutes. progressNotifier is set only by a Started state, so progress calls before that do
 * nothing.
 */
package com.dorbenor.android.repository.network.services

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.APIErrorCode
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.notifications.DocumentUploadNotification
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.utils.notifications.NotificationFactory
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.UploadHelper
import com.dorbenor.shared.clients.lifecycle.AppInstance
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class UploadWorker(cxt: Context, workerParams: WorkerParameters) : CoroutineWorker(cxt, workerParams) {

    /**
     * Resolved from AppInstance on first use, which is inside doWork's collector.
     */
    val uploadHelper by lazy { AppInstance.uploadHelper }
    private var notification: DocumentUploadNotification? = null
    private var progressNotifier: UploadProgressNotifier? = null
    /**
     * 3 * 1000 * 60 = 180,000 ms, the longest the collector, and so the worker, waits for a
     * closing state.
     */
    private val timeout= 3 * 1000 * 60L //3min

    override suspend fun doWork(): Result {
        notification = NotificationFactory.notificationForUpload(applicationContext)
        val documentId = inputData.getString("document_id")
        // withContext returns only after its child collector completes, so the success result is
        // held until ShowError, Finish or the timeout ends collection. A timeout ends the child as
        // a cancellation rather than an exception caught here, so the result stays success. Only
        // failures thrown by the upload call reach the catch.
        return withContext(Dispatchers.IO){
            try {
                // The child starts at once, so the collector is subscribed before the upload call
                // below emits: the flow keeps no states for late collectors, and a missed Finish
                // would keep the worker (and so, with KEEP, every later upload) waiting for the
                // timeout.
                launch(start = CoroutineStart.UNDISPATCHED) {
                    withTimeout(timeout) {
                        uploadHelper.uploadState.collect {
                            handleState(it)
                            // cancel() cancels the withTimeout scope, ending collect after the
                            // closing state has already been handled.
                            if (it is UploadHelper.UploadState.ShowError || it is UploadHelper.UploadState.Finish) cancel()
                        }
                    }
                }
                // A null id, which getWorkRequest stores when start is called without one, selects
                // the no-argument upload.
                if(documentId != null) uploadHelper.startUploadAsync(documentId) else uploadHelper.startUploadAsync()
                        Result.success()
            }catch (e:Exception){
                log(e)
                Result.failure()
            }
        }
    }
    /**
     * Runs inside the collector for each emitted state in order, so a slow branch delays handling
     * of the states behind it.
     */
    private suspend fun handleState(it: UploadHelper.UploadState) {
        when (it) {
            is UploadHelper.UploadState.Queued -> {
                notification?.addToUploadQueue(it.document.fId, it.document.title, it.documentSize)
            }
            is UploadHelper.UploadState.Started ->{
                progressNotifier = UploadProgressNotifier(applicationContext, it.document.fId, it.totalSize)
                progressNotifier?.notifyUploadStart()
            }
            is UploadHelper.UploadState.Failed->{
                progressNotifier?.notifyUploadFail()
                when (it.errorCode) {
                    // Only these two API codes get their own text and notification id; any other
                    // code falls back to the generic failure notification.
                    APIErrorCode.DOCUMENT_MISSING_PAGES.getCode()-> {
                        val title = ResourceHelper.get(R.string.dorbenor_upload_title)
                        val message = ResourceHelper.get(R.string.upload_file_missing)
                        notification?.showUploadFailed(applicationContext, "MISSING_FILES_UPLOAD_NOTIFICATION_ID", title, message)
                    }
                    APIErrorCode.FILE_TOO_BIG.getCode()-> {
                        val title = ResourceHelper.get(R.string.dorbenor_upload_title)
                        val message = ResourceHelper.get(R.string.fileTooBig)
                        notification?.showUploadFailed(applicationContext, "SIZE_EXCEEDED_UPLOAD_NOTIFICATION_ID", title, message)
                    }
                    else->{
                        notification?.showUploadFailed(applicationContext)
                    }
                }
            }
            is UploadHelper.UploadState.DocReplaced -> {
                notifyDocumentAlreadyExist(it.replacedDocId, it.documentId)
            }
            is UploadHelper.UploadState.NotifyLimitExceed -> {
                checkDocumentLimitExceededNotification(it.pendingDocCount)
            }
            is UploadHelper.UploadState.DocDeleted -> {
                val message = ResourceHelper.get(R.string.doc_uploaded_without_view_permission)
                showError(message)
            }
            is UploadHelper.UploadState.End -> {
                notification?.documentUploaded(applicationContext, it.responseDocument.id)
                progressNotifier?.notifyUploadEnd()
            }
            is UploadHelper.UploadState.ShowError -> {
                showError(it.msgKey)
                cancelNotification()
            }
            is UploadHelper.UploadState.Finish -> {}
            is UploadHelper.UploadState.ServerError ->{
                progressNotifier?.notifyUploadFail()
                val message = Util.getErrorMessage(applicationContext, it.errorCode, it.maxFileSize)
                val title = ResourceHelper.get(R.string.dorbenor_upload_title)

                // A server error whose resolved text equals the too-many-documents string shows
                // the quota notification at once, skipping the one-day deferral that
                // NotifyLimitExceed goes through.
                if(message == ResourceHelper.get(R.string.upload_error_too_many_documents)){

                    showDocumentLimitExceededNotification(it.pendingDocCount)
                }else {
                    notification?.showUploadFailed(applicationContext, title, message)
                }
            }
            is UploadHelper.UploadState.QueueFailed -> {
                progressNotifier?.notifyUploadFail()
                val title = ResourceHelper.get(R.string.dorbenor_upload_title)
                // Reuses the missing-files notification id, which cancelNotification also removes;
                // a null title becomes an empty string.
                notification?.showUploadFailed(applicationContext, "MISSING_FILES_UPLOAD_NOTIFICATION_ID", title ?:"", it.errorMessage)
            }
        }
    }
    companion object {

        /**
         * A null documentId is stored as a null value and read back as null in doWork, and the tag
         * then reads "UploadWorker : null". The CONNECTED constraint holds the work until a
         * network is available.
         */
        fun getWorkRequest(documentId: String?): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(UploadWorker::class.java)
                    .setInputData(Data.Builder().put("document_id", documentId).build())
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("UploadWorker : $documentId").build()
        }

        /**
         * With KEEP, a call made while work under this name is still enqueued or running is
         * ignored, together with its documentId.
         */
        fun start(documentId: String? = null) {
            WorkManager.getInstance(DorbenorApplication.instance.applicationContext)
                    .enqueueUniqueWork("UploadWorker",
                            ExistingWorkPolicy.KEEP,
                            getWorkRequest(documentId = documentId))
        }
    }
    /**
     * Shows the quota notification unless the stored later date, parsed with the default date-time
     * format, is under a day old. Example: a date of Monday 10:00 defers the notification until a
     * limit state arrives after Tuesday 10:00. A missing date or one that throws ParseException
     * shows it at once.
     */
    private fun checkDocumentLimitExceededNotification(pendingDocCount:Int) {
        val upgradeFurtherDate = SharedPreferenceHelper.getString("UPGRADE_LATER_DATE")
        try {
            if(upgradeFurtherDate != null) {
                val date = DateFormat.getDateTimeInstance().parse(upgradeFurtherDate)
                val calendar = Calendar.getInstance()
                if(date != null)calendar.time = date
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                val tomorrowsDate = calendar.time
                val todaysDate = Date()

                if(todaysDate.after(tomorrowsDate)){
                    showDocumentLimitExceededNotification(pendingDocCount)
                }
            }else{
                showDocumentLimitExceededNotification(pendingDocCount)
            }
        } catch (e: ParseException) {
            showDocumentLimitExceededNotification(pendingDocCount)
        }
    }
    private fun showDocumentLimitExceededNotification(pendingDocCount:Int) {
        LocalNotificationHelper.showQuotaExceeded("LIMIT_EXCEEDED_UPLOAD_NOTIFICATION_ID", pendingDocCount)
    }
    /**
     * Toasts need the main thread, while states arrive on Dispatchers.IO from doWork.
     */
    private suspend fun showError(message:String){
        withContext(Dispatchers.Main) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Called after a ShowError to clear the generic upload notification and both specific failure
     * notifications.
     */
    private fun cancelNotification(){
        LocalNotificationHelper.removeNotification("UPLOAD_DOCUMENT_NOTIFICATION_ID")
        LocalNotificationHelper.removeNotification("MISSING_FILES_UPLOAD_NOTIFICATION_ID")
        LocalNotificationHelper.removeNotification("SIZE_EXCEEDED_UPLOAD_NOTIFICATION_ID")
    }
    /**
     * Setting the package limits delivery to receivers inside this app; the extras carry the
     * replaced and the existing document ids.
     */
    private fun notifyDocumentAlreadyExist(replacedDocId: String, documentId: String) {
        val intent = Intent("DOC_ALREADY_EXIST_ACTION")
        intent.putExtra("REPLACED_DOC_ID", replacedDocId)
        intent.putExtra("EXISTING_DOC_ID", documentId)
        intent.`package` = applicationContext.packageName
        applicationContext.sendBroadcast(intent)
    }
}
