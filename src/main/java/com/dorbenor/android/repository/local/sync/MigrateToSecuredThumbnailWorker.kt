/*
 * Moves document thumbnails into encrypted copies and deletes older local images as a background
 * WorkManager job. doWork runs the steps in order. migrate copies each thumbnail still on disk
 * into a new encrypted file, writes the new paths to Realm and deletes the old files afterwards;
 * documents whose file is gone get their path cleared instead. Then page preview files and loose
 * JPEG files in the storage directory are deleted. All Realm work goes through one lazily opened
 * instance, which doWork closes at the end.
 */
package com.dorbenor.android.repository.local.sync

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dorbenor.android.core.extension.copyEncryptedTo
import com.dorbenor.android.core.util.getStorageDir
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.isManaged
import java.io.File
import kotlin.io.copyTo

class MigrateToSecuredThumbnailWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Opened on first use and closed in doWork's finally block, so the worker's methods can't
     * reuse it after doWork returns.
     */
    val realm: Realm by lazy {
        RealmHelper.getDefaultInstance()
    }

    override fun doWork(): Result {
        try {
            // Below API 23 no step runs and the job reports failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                migrate()
                removeLocalPagePreviewImages()
                removeOtherLocalImages()

                return Result.success()
            }
        } catch (e: Exception) {
            // An exception from any step skips the steps after it and ends the job as failure.
            log(e)
        } finally {
            // Reading realm here opens it if no step did, so there is always an instance to close.
            realm.close()
        }
        return Result.failure()
    }

    fun removeLocalPagePreviewImages() {
        realm.execute {
            // Errors in this step are logged and swallowed, so doWork still goes on to
            // removeOtherLocalImages and reports success.
            try {
                DocumentRepository(this).fetchAll()
                    .forEach { document ->
                        val latestDocument = if (document.isManaged()) findLatest(document)!! else document
                        latestDocument.pages.forEach { page ->
                            val latestPage = if (page.isManaged()) findLatest(page)!! else page
                            latestPage.run {
                                // The stored value is parsed as a URI and its path part names the
                                // file; the field is cleared even when that file no longer exists.
                                _path?.let {
                                    File(Uri.parse(it).path).let { file ->
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                    _path = null
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                log(e)
            }
        }
    }

    fun removeOtherLocalImages() {
        getStorageDir(false, applicationContext)?.let { storageDir ->
            storageDir.listFiles { _, name ->
                name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")
            }.forEach(File::delete)
        }
    }


    fun migrate() {
        // All copies are made first, and Realm is updated afterwards in two separate passes.
        val migratedItems = mutableListOf<MigrationItem>()
        val removeItems = mutableListOf<String>()
        DocumentRepository(realm)
            .fetchAllWithThumbnails()
            .forEach { document ->
                val thumbnailFile = File(document.thumbnailPath)
                if (thumbnailFile.exists()) {
                    // For example, fId "abc" and a first-page imageVersion of 3 give the name part
                    // "abc3_enc"; the document must have at least one page.
                    val imageVersion = document.fId + document.pages.first()!!.imageVersion + "_enc"
                    val newFile =
                        PictureUtils.getOutputMediaFile(false, "docuListThumb", imageVersion, applicationContext)
                    // Removes a file left at the target, for example by an earlier run, before the
                    // new copy is written.
                    if (newFile.exists()) {
                        newFile.delete()
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        thumbnailFile.copyEncryptedTo(applicationContext, newFile)
                    } else {
                        thumbnailFile.copyTo(newFile)
                    }

                    migratedItems.add(MigrationItem(document.fId, document.thumbnailPath!!, newFile.path))
                } else {
                    // Thumbnails missing on disk get their path reset so they are downloaded again
                    removeItems.add(document.fId)
                }
            }

        updateNewThumbnailPath(migratedItems)
        resetThumbnailPath(removeItems)
    }


    fun updateNewThumbnailPath(migratedItems: List<MigrationItem>) {
        // Set only after every path was assigned without an exception, so old thumbnails are
        // deleted only once the new paths are stored.
        var written = false
        realm.execute {
            DocumentRepository(this).run {
                migratedItems.forEach { migratedItem ->
                    val document = fetch(migratedItem.documentId)!!
                    val latestDocument = if (document.isManaged()) findLatest(document)!! else document
                    latestDocument.thumbnailPath = migratedItem.newThumbPath
                }
            }
            written = true
        }
        if (written) migratedItems.forEach { File(it.oldThumbPath).delete() }
    }

    fun resetThumbnailPath(resetItems: List<String>) {
        realm.execute {
            DocumentRepository(this).run {
                fetch(resetItems)
                    .forEach {
                        val latestDocument = if (it.isManaged()) findLatest(it)!! else it
                        latestDocument.thumbnailPath = null
                    }
            }
        }
        // Called after the block that clears the paths.
        GetThumbnailWorker.schedulePendingDownloads()
    }

    /**
     * Carries a document id with its old and new thumbnail path from the copy phase to the Realm
     * update and the later delete.
     */
    class MigrationItem(
        val documentId: String,
        val oldThumbPath: String,
        val newThumbPath: String
    )
}
