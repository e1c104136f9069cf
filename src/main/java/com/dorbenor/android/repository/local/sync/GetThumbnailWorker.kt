/*
 * Downloads a medium-size preview image for each document that has no thumbnail, saves it in a
 * local thumbnail folder, and records the new paths in one batch. doWork checks that an account
 * exists and the device is online, fetches the documents, resolves a token, and then runs download
 * for each document one after another. Each download adds a DocumentThumb to a shared queue and
 * marks the document id as processed. commitChanges runs only after every download has finished:
 * it deletes the replaced files and passes the new paths to the thumbnail use case.
 */
package com.dorbenor.android.repository.local.sync

import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.copyEncryptedTo
import com.dorbenor.android.core.extension.isNetworkException
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.isNotFoundException
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.realm.kotlin.ext.isValid
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetThumbnailWorker(cxt: Context, workerParams: WorkerParameters) : CoroutineWorker(cxt, workerParams) {

    /**
     * Holds the ids of documents already handled, whether they succeeded or failed, so a document
     * listed twice is downloaded once. It belongs to this worker instance and starts empty on each
     * run.
     */
    private val processed: HashSet<String> by lazy { HashSet<String>() }
    /**
     * Collects download results as they are produced. commitChanges reads it after all downloads
     * are done.
     */
    private val documentThumbs: ConcurrentLinkedQueue<DocumentThumb> by lazy { ConcurrentLinkedQueue() }

    private lateinit var addThumbnailUseCase: AddThumbnailUseCase
    private lateinit var fetchDocumentsWithoutThumbnailUseCase: FetchDocumentsWithoutThumbnailUseCase

    /**
     * Must run before either use case is used, because both are lateinit and would throw if
     * accessed before being set.
     */
    private fun initDependencies() {
        addThumbnailUseCase =  DIContainer.addThumbnailUseCase
        fetchDocumentsWithoutThumbnailUseCase = DIContainer.fetchDocumentsWithoutThumbnailUseCase
    }
    
    companion object { 
        fun schedulePendingDownloads() {
          // With KEEP, a request is dropped while unfinished work with the same unique name
          // already exists.
          WorkManager.getInstance(DorbenorApplication.appContext).enqueueUniqueWork("GetThumbnailWorker", ExistingWorkPolicy.KEEP, workRequest)
        }
        
        /**
         * The getter builds a new request on every access. That request runs only while a network
         * connection is present.
         */
        val workRequest: OneTimeWorkRequest
          get() {
            val constraints = Constraints.Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build()

            return OneTimeWorkRequest.Builder(GetThumbnailWorker::class.java)
              .setConstraints(constraints)
              .addTag("GetThumbnailWorker")
              .build()
          }
      }
    
    override suspend fun doWork(): Result {
        // `or` evaluates both checks. Returning failure ends the work without a retry.
        if (!DorbenorAccountHelper.accountExists or !NetworkHelper.isOnline()) {
            return Result.failure()
        }
        initDependencies()
        val documentsWithoutThumbnail = fetchDocumentsWithoutThumbnailUseCase.fetch()
        Log.d("GetThumbnailWorker", "Number of elements missing a thumbnail: ${documentsWithoutThumbnail.size}")
        // The token comes from the input data first, then from the logged-in user. If neither is
        // available, the run fails after the fetch.
        val dorbenorToken = inputData.getString("dorbenorTOKEN") ?: AndroidLoggedInUserProvider.authToken ?: return Result.failure()
        // download suspends inside withContext, so documents are processed one at a time.
        documentsWithoutThumbnail.forEach { document -> startDownload(document, dorbenorToken) }
        commitChanges()
        return Result.success()
    }

    private suspend fun startDownload(document: Document, dorbenorToken: String) {
        // Skips Realm objects that are no longer valid and ids already processed earlier in this
        // run.
        if (document.isValid() && !processed.contains(document.fId)) {
            download(document, dorbenorToken)
        }
    }

    private suspend fun commitChanges() {
        if (!DorbenorAccountHelper.accountExists) return

        // Drops entries where the path is unchanged. For example, if fId "abc" and imageVersion
        // "3" give the same file both times, the file was rewritten in place, so the stored path
        // is already correct and the old file must not be deleted.
        val changes = documentThumbs.filter { it.newPath != null && it.newPath != it.oldPath }
        if (changes.isNotEmpty()) {
            Log.d("GetThumbnailWorker", "Commit thumbnail changes: ${changes.size}")

            // Maps each document id to its new path. If an id appears twice, the later entry wins.
            val thumbnails = changes.associateTo(HashMap()) { it.documentID to it.newPath!! }

            // Old files are deleted before the database update. The Boolean result of each delete
            // is not checked.
            changes
                .filter { it.oldPath != null }
                .forEach { removeFile(it.oldPath!!) }

            addThumbnailUseCase.executeForAll(AddThumbnailUseCase.GroupParams(thumbnails))
        }
    }

    private suspend fun download(document: Document, dorbenorToken: String) {
        withContext(Dispatchers.IO) {
            val documentId = document.fId
            try {
                // The previous path is captured now so commitChanges can compare it with the new
                // one.
                val oldFilePath = document.thumbnailPath
                val oldFile = if (oldFilePath != null) File(oldFilePath) else null

                val page = document.getPreviewPage()
                // A document with no preview page is marked processed and adds nothing to the
                // queue.
                if (page == null) {
                    log("GetThumbnailWorker: page missing for docId: $documentId")
                    log(Exception("trying to get thumbnail from a document that doesn't contain any page!"))
                    setDocumentProcessed(documentId)
                    return@withContext
                }
                val context = DorbenorApplication.appContext
                // The file name joins the id and the image version, so a new version gets a new
                // file name.
                val fileName = document.fId + page.imageVersion

                val finalFile: File =
                    PictureUtils.getOutputMediaFile(
                        false,
                        "docuListThumb",
                        fileName,
                        context
                    )
                // Removing an existing file keeps copyTo, whose default is no overwrite, from
                // throwing.
                if (finalFile.exists()) {
                    finalFile.delete()
                }
                val pageUrl = String.format(page.getPreviewURL("medium"), documentId)
                val headers = LazyHeaders.Builder()
                    .addHeader("authorization", "bearer $dorbenorToken")
                    .addHeader("User-Agent", HttpRequestHelper.USER_AGENT)
                    .build()

                // submit returns a future of Glide's cached file at its original size. get blocks,
                // which is acceptable on the IO dispatcher.
                val result =
                    Glide.with(context).downloadOnly().load(GlideUrl(pageUrl, headers))
                        .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                try {
                    val downloadFile = result.get() as File
                    if (SDK_INT >= Build.VERSION_CODES.M) {
                        downloadFile.copyEncryptedTo(context, finalFile)
                    } else {
                        downloadFile.copyTo(finalFile)
                    }
                    // An entry is queued only after the copy succeeds.
                    documentThumbs.add(DocumentThumb(documentId, finalFile.path, oldFile?.path))
                } catch (e: Exception) {
                    // Validity is checked again before Realm fields are read in the log message.
                    // The documentId captured earlier stays usable either way.
                    if (document.isValid() && page.isValid()) {
                        log("GetThumbnailWorker: No image saved for doc: ${document.fId}, page: ${page.fId}, status: ${document.status}, error: ${e.localizedMessage}")
                    } else {
                        log("GetThumbnailWorker: No image saved for doc: ${documentId}, error: ${e.localizedMessage}")
                    }

                    // Network and not-found errors go only to the console. Other errors are
                    // logged.
                    if (e.isNetworkException || e.isNotFoundException()) {
                        logToConsole(e)
                    } else {
                        log(e)
                    }
                } finally {
                    // The document is marked processed whether or not the download succeeded.
                    setDocumentProcessed(documentId)
                }
            } catch (e: Exception) {
                Log.e("GetThumbnailWorker", "download error: ", e)
                if (!e.isNetworkException && !e.isNotFoundException()) {
                    log(e)
                }
                setDocumentProcessed(documentId)
            }
        }
    }

    private fun setDocumentProcessed(inputID: String) {
        processed.add(inputID)
    }

    private fun removeFile(oldFilePath: String): Boolean = File(oldFilePath).delete()

    /**
     * newPath is nullable, but download always sets it to the final file's path.
     */
    private data class DocumentThumb(val documentID: String, val newPath: String?, val oldPath: String?)
}
