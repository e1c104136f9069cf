/*
 * Downloads batches of PDF files into the download directory as WorkManager background jobs and
 * reports their progress through a notifier. The companion's start functions build a
 * DownloadBatchInfo, add it to the in-memory runningBatchInstances list and enqueue unique work
 * named after the batch id. doWork then looks the batch up by that id, removes it, and downloads
 * each file in order, reusing results cached in processedDocuments by identifier. Each chunk read
 * emits a ProgressInfo to downloadProgress, which a concurrently launched collector samples and
 * hands to ProgressCollector. The notifier is told of start, end or failure; a stop in mid-file
 * deletes the partial file and resets shared state.
 */
package com.dorbenor.android.workers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.ensureNotExists
import com.dorbenor.android.core.extension.getValidFileName
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.dorbenor.shared.domain.common.MyObjectId
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.withContext

class DownloadWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams)
{
    /**
     * The flow has no replay, so values emitted before the sampling collector subscribes are
     * dropped rather than queued.
     */
    var downloadProgress = MutableSharedFlow<DownloadWorker.ProgressInfo>()

    suspend fun subscribeForDownloadProgress()
    {
        // Only the latest value in each 600 ms window reaches the collector, which caps how often
        // the notification is updated however fast chunks arrive.
        downloadProgress.sample(600.toDuration(DurationUnit.MILLISECONDS))
            .onCompletion {
                // A non-null cause other than cancellation means collection ended by an exception,
                // and the batch is reported as failed.
                if(it != null && it !is CancellationException) {
                    logToConsole(it)
                    batchProgressNotifier?.notifyDownloadFail()
                }
            }
            .collect(ProgressCollector(this))
    }
    var batchProgressNotifier: DownloadProgressNotifier? = null
    var downloadProgressJob: Job? = null
    /**
     * Sums bytes across every file of the batch, not just the current one; reset sets it back to
     * zero.
     */
    var totalDownloadedBytes = 0F

    data class DownloadBatchInfo(
        val batchId: String,
        val downloadInfoList: List<DownloadInfo>,
        val batchExportMode: Int
    )

    /**
     * Maps one file's progress onto the whole batch by giving each file an equal share. For
     * example, with 3 files, file index 1 and half of it downloaded: 50 / 3 = 16 by integer
     * division, offset 100 / 3 = 33, result 49.
     */
    suspend fun getCurrentFileProgress(progressInfo: ProgressInfo): Int
    {
        // A negative size means the server sent no length, so this file's own share stays at 0.
        var progress = if (progressInfo.fileSize < 0) 0 else
            ((progressInfo.currentFileDownLoadedBytes / progressInfo.fileSize) * 1F * 100).toInt()
        if (progressInfo.totalFilesInQueue > 1) {
            progress /= progressInfo.totalFilesInQueue
            val offset = 100 / progressInfo.totalFilesInQueue
            progress += progressInfo.currentFileIndex * offset
        }
        return progress
    }

    class ProgressInfo(
        val currentFileDownLoadedBytes: Float,
        val fileSize: Long,
        val currentFileIndex: Int,
        val totalFilesInQueue: Int,
        val totalDownLoadedBytes: Float,
    )

    /**
     * localFileUri and fileSize are mutable because doWork fills them in after the download or
     * from the cache.
     */
    abstract class DownloadInfo(
        val identifier: String,
        val title: String,
        var localFileUri: Uri?,
        var fileSize: Long,
        val isDorbenorAuthRequired: Boolean = false
    )
    {
        abstract fun getDownloadUrl(): String

        /**
         * Replaces characters such as | \ ? * < " : > + [ ] / and ' with spaces, trims the ends
         * and adds .pdf. For example, "A/B?" becomes "A B.pdf".
         */
        open fun getLocalFileName() =
            title.replace("[|\\\\?*<\":>+\\[\\]/']".toRegex(), " ").trim { it <= ' ' } + ".pdf"
    }

    class DocumentDownloadInfo(
        documentId: String,
        title: String,
        uri: Uri?,
        fileSize: Long
    ): DownloadInfo(documentId, title, uri, fileSize, true)
    {
        override fun getDownloadUrl(): String
        {
            return "${Constants.BASE_URL}documents/${identifier}/pdf"
        }
    }

    /**
     * Gets a freshly generated identifier, so it never matches an entry already in
     * processedDocuments and is always downloaded. It sends no authorization header.
     */
    class ExternalPDFDownloadInfo(
        title: String,
        val externalUri: Uri
    ) : DownloadInfo(MyObjectId.get().toString(), title, null, 0)
    {
        override fun getDownloadUrl() = externalUri.toString()

        override fun getLocalFileName() = getProposedLocalFile(title, externalUri).name
    }

    class SummaryDownloadInfo(
        conversationId: String,
        val url: String,
        title: String,
        uri: Uri?,
        fileSize: Long
    ): DownloadInfo(conversationId,title, uri, fileSize, true)
    {
        override fun getDownloadUrl() = url
    }

    companion object{
        /**
         * Shared by all workers in the process and keyed by DownloadInfo.identifier. A document
         * fetched by one batch is reused by later batches until reset clears the map.
         */
        val processedDocuments = HashMap<String, DownloadInfo>()
        /**
         * Holds batches that have been queued but not yet picked up by doWork. Access is
         * synchronized because the companion functions and the workers touch it from different
         * threads.
         */
        val runningBatchInstances = ArrayList<DownloadBatchInfo>()

        fun start(documents: List<Document>): String
        {
            return start(documents, 400)
        }

        fun startForEmail(documents: List<Document>): String
        {
            return start(documents, 500)
        }

        fun startForPrint(documents: List<Document>): String
        {
            return start(documents, 600)
        }

        /**
         * Each document starts with no local URI and size 0. doWork sets both once the file has
         * been downloaded or found in the cache.
         */
        fun start(documents: List<Document>, exportMode: Int): String
        {
            val downloadInfoList = documents.map {
                DocumentDownloadInfo(it.fId, it.title, null, 0)
            }
            val batchInfo = DownloadBatchInfo(
                MyObjectId.get().toString(),
                downloadInfoList,
                exportMode
            )
            addToQueue(batchInfo)
            return batchInfo.batchId
        }

        fun startForSummary(conversationId: String, url: String, title: String): String
        {
            val downloadInfo = listOf(
                SummaryDownloadInfo(conversationId, url, title, null, 0)
            )
            val batchInfo = DownloadBatchInfo(
                MyObjectId.get().toString(),
                downloadInfo,
                400
            )
            addToQueue(batchInfo)
            return batchInfo.batchId
        }

        fun startForViewPDF(title: String, externalUri: Uri): String
        {
            val downloadInfo = listOf(
                ExternalPDFDownloadInfo(
                    externalUri.getValidFileName(title, "application/pdf"),
                    externalUri)
            )
            val batchInfo = DownloadBatchInfo(
                MyObjectId.get().toString(),
                downloadInfo,
                700
            )
            addToQueue(batchInfo)
            return batchInfo.batchId
        }

        /**
         * Builds the path in the download directory from the title plus .pdf, passed through
         * getValidFileName for this URI.
         */
        fun getProposedLocalFile(title: String, externalUri: Uri): File
        {
            val fileStorageDir = Util.getDownloadDir()
                .path + "/" + externalUri.getValidFileName(title.plus(".pdf"))
            return File(fileStorageDir)
        }

        /**
         * Cancels the unique work for the batch. A running worker notices this through isStopped
         * in its read loop.
         */
        fun stopCurrentInstance(currentBatchId: String)
        {
            WorkManager.getInstance(DorbenorApplication.instance.applicationContext)
                .cancelUniqueWork("DownloadWorker${currentBatchId}")
        }

        /**
         * Only the batch id and export mode travel in the input data, while the file list stays in
         * memory. The work waits until a network connection is available.
         */
        fun getWorkRequest(downloadBatchInfo: DownloadBatchInfo): OneTimeWorkRequest
                = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf("batch_id" to downloadBatchInfo.batchId,
                                     "export_mode" to downloadBatchInfo.batchExportMode))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("DownloadWorker : $downloadBatchInfo")
            .build()

        /**
         * The batch is listed before the work is enqueued so that doWork can find it. KEEP ignores
         * a second request with the same name while the first is pending or running.
         */
        fun addToQueue(downloadBatchInfo: DownloadBatchInfo)
        {
            synchronized(runningBatchInstances) { runningBatchInstances.add(downloadBatchInfo) }
            WorkManager.getInstance(DorbenorApplication.instance.applicationContext).enqueueUniqueWork(
                "DownloadWorker${downloadBatchInfo.batchId}",
                ExistingWorkPolicy.KEEP,
                getWorkRequest(downloadBatchInfo))
        }
    }

    override suspend fun doWork(): Result
    {
        // When offline, the worker drops its notification, clears shared state and fails without
        // reading the batch.
        if(!NetworkHelper.isOnlineWithToast()) {
            cancelNotification()
            reset()
            return Result.failure()
        }

        val batchId = inputData.getString("batch_id") ?: ""

        // A missing or empty id throws IllegalStateException from check.
        check(batchId.isNotEmpty()) { "Param BATCH_ID should be provided" }

        val batchInfo = synchronized(runningBatchInstances) {
            runningBatchInstances.firstOrNull {it.batchId == batchId}
        }

        // The list exists only in memory. After a process restart, or after reset() removes it, a
        // persisted request finds no batch and ends without downloading.
        if (batchInfo == null)
        {
            removeObsoleteNotification(batchId)
            return Result.success()
        }
        else
        {
            // Removing the batch here means a repeated run of the same work finds nothing and
            // succeeds without downloading again.
            synchronized(runningBatchInstances) { runningBatchInstances.remove(batchInfo) }
            batchProgressNotifier = DownloadProgressNotifier(batchInfo)
        }

        // Starts at -1 because it is incremented before first use, giving 0 for the first file.
        var fileIndex = -1

        // The progress collector runs alongside the download loop and is cancelled when the loop
        // ends or fails.
        downloadProgressJob = launchDefault {
            subscribeForDownloadProgress()
        }

        return withContext(Dispatchers.IO)
        {
            try
            {
                batchProgressNotifier!!.notifyDownloadStart()

                for (downloadInfo in batchInfo.downloadInfoList) {
                    val fileIdentifier = downloadInfo.identifier
                    val localFileName = downloadInfo.getLocalFileName()
                    fileIndex++
                    val processed = synchronized(processedDocuments) { processedDocuments[fileIdentifier] }
                    // A cached file is reused without downloading and emits no progress for its
                    // share of the batch.
                    if(processed != null) {
                        downloadInfo.localFileUri = processed.localFileUri
                        downloadInfo.fileSize = processed.fileSize
                    } else {
                        val (localUri, fileSize) = downloadDocument(downloadInfo, localFileName, fileIndex, batchInfo.downloadInfoList.size)
                        // A null URI is returned only when the worker was stopped, and
                        // downloadDocument has already cleared the notification and state.
                        if(localUri == null) {
                            // Download was stopped, operation finished ...
                            return@withContext Result.failure()
                        } else {
                            downloadInfo.localFileUri = localUri
                            downloadInfo.fileSize = fileSize
                            synchronized(processedDocuments) { processedDocuments[fileIdentifier] = downloadInfo }
                        }
                    }
                }
            }
            catch (e: Exception)
            {
                log(e)
                // Any exception ends the whole batch. Files finished earlier stay in
                // processedDocuments for later batches.
                downloadProgressJob?.cancel()
                downloadProgressJob = null
                batchProgressNotifier?.notifyDownloadFail()
                return@withContext Result.failure()
            }
            // Success is reported only after every file has a local URI.
            batchProgressNotifier?.notifyDownloadEnd()
            downloadProgressJob?.cancel()
            downloadProgressJob = null
            Result.success()
        }
    }

    /**
     * Streams the response in 1 KB chunks into a new file in the download directory. It returns
     * the FileProvider URI and the size, or (null, 0) if the worker is stopped.
     */
    @Throws(IOException::class)
    suspend fun downloadDocument(
        downloadInfo: DownloadInfo,
        docName: String,
        fileIndex: Int,
        totalFiles: Int): Pair<Uri?, Long>
    {
        try
        {
            var downloadUrl = downloadInfo.getDownloadUrl()
            // Only document and summary downloads carry the bearer token; external URLs use a
            // plain connection.
            val connection: HttpURLConnection = if(downloadInfo.isDorbenorAuthRequired) {
                getDorbenorConnection(downloadUrl)
            } else {
                getConnection(downloadUrl)
            }

            BufferedInputStream(connection.inputStream).use { ins ->
                val externalDir = Util.getDownloadDir()
                if (!externalDir.exists()) {
                    // A failed mkdir is only logged, and the file creation below then fails with
                    // an IOException.
                    val created = externalDir.mkdir()
                    if (!created)
                        log(IllegalStateException("External dir not created ${externalDir.path}"))
                }
                val file = File(externalDir, docName).ensureNotExists()
                // HttpURLConnection returns -1 when the server sends no length. Progress then stays
                // at the file's base share and the counted bytes are returned as the file size.
                val lengthOfFile = connection.contentLength.toLong()
                var total: Long = 0
                FileOutputStream(file).use { output ->
                    val data = ByteArray(1024)
                    var count = ins.read(data)
                    while (count >= 0) {
                        // The stop check runs once per chunk, so cancellation takes effect after
                        // at most one more read.
                        if (isStopped) {
                            output.close()
                            connection.disconnect()
                            file.delete()
                            cancelNotification()
                            reset()
                            return Pair(null, 0L)
                        }
                        output.write(data, 0, count)
                        total += count.toLong()
                        totalDownloadedBytes += count
                        // emit may suspend while a subscriber is collecting, which ties the
                        // download loop to the collector's pace.
                        downloadProgress.emit(ProgressInfo(
                            total.toFloat(),
                            lengthOfFile,
                            fileIndex,
                            totalFiles,
                            totalDownloadedBytes)
                        )
                        count = ins.read(data)
                    }
                }
                // Exposes the file through FileProvider and grants read and write access on it to
                // the other package.
                val fileUri =
                    FileProvider.getUriForFile(applicationContext,
                        "com.dorbenor.android.simpleimport.export.provider", file)
                applicationContext.grantUriPermission(
                    "com.dorbenor.android.simpleimport",
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // When the server sent no length, the counted bytes become the recorded size
                // instead of -1.
                return Pair(fileUri, if (lengthOfFile >= 0) lengthOfFile else total)
            }
        }
        catch (e: Exception)
        {
            throw e
        }
    }

    fun cancelNotification()
    {
        batchProgressNotifier?.cancel()
    }

    /**
     * Clears state shared by all batches and removes this worker's own batch from
     * runningBatchInstances; other queued batches stay listed.
     */
    fun reset()
    {
        downloadProgressJob?.cancel()
        downloadProgressJob = null
        totalDownloadedBytes = 0F
        // Clearing the cache affects every batch in the process, not just this worker's.
        synchronized(processedDocuments) { processedDocuments.clear() }
        synchronized(runningBatchInstances) {
            runningBatchInstances.removeAll { it.batchId == inputData.getString("batch_id") }
        }
    }

    @Throws(IOException::class)
    fun getDorbenorConnection(urlString: String): HttpURLConnection
    {
        val connection = getConnection(urlString)
        // The token is read at connection time, so a download uses whatever token the provider
        // holds at that moment.
        connection.addRequestProperty("authorization", "bearer ${AndroidLoggedInUserProvider.getToken()}")
        connection.addRequestProperty("User-Agent", HttpRequestHelper.USER_AGENT)
        return connection
    }

    @Throws(IOException::class)
    fun getConnection(urlString: String): HttpURLConnection
    {
        val url = URL(urlString)
        // The connection is wrapped for Firebase performance monitoring; a stall of more than 5
        // seconds between reads throws a timeout.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        connection.doInput = true
        connection.readTimeout = 5000
        return connection
    }

    fun removeObsoleteNotification(batchId: String)
    {
        DownloadProgressNotifier.removeProgressNotification(batchId)
    }
}
