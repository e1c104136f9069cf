/*
 * Reports the lifecycle of one download batch to a system notification and to a process-wide
 * shared flow. notifyDownloadStart creates the batch notification and should run first. Later
 * calls reach it only through safe calls, so without start they just emit events. Each notify call
 * switches to the main dispatcher before emitting. The flow has no replay or buffer, so emit
 * suspends until current subscribers take the event, and events sent with no subscribers are lost.
 */
package com.dorbenor.android.repository.network.services

import android.net.Uri

import com.dorbenor.android.utils.notifications.DownloadNotification
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.workers.DownloadWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class DownloadProgressNotifier(val batch: DownloadWorker.DownloadBatchInfo) {

  private var batchNotification: DownloadNotification? = null

  sealed class DownloadProgress {
    class Start(val batchId: String) : DownloadProgress()
    class End(val batchId: String, val exportMode: Int, val uris: ArrayList<Uri>, val docNames: ArrayList<String?>) : DownloadProgress()
    class Failed(val batchId: String) : DownloadProgress()
    class ProgressUpdate(val batchId: String, val progressPercentage: Int, val currentItem: Int, val queueSize: Int, val totalBytes: Long) : DownloadProgress()
  }

  companion object {
    /**
     * Exposed read-only to observers, and each instance casts it back to mutable to emit. One flow
     * serves all batches, so collectors tell batches apart by batchId.
     */
    val downloadState: SharedFlow<DownloadProgress> = MutableSharedFlow()
    fun stopBatch(currentBatchId: String){
      DownloadWorker.stopCurrentInstance(currentBatchId)
    }

    fun removeProgressNotification(batchId: String) {
      LocalNotificationHelper.removeNotification(DownloadNotification.getNotificationIdentifier(batchId))
    }

  }

  suspend fun notifyDownloadStart() {
    withContext(Dispatchers.Main) {
      batchNotification = DownloadNotification.getInstance(batch)
      (downloadState as MutableSharedFlow<DownloadProgress>).emit(DownloadProgress.Start(batch.batchId))
    }
  }

  suspend fun notifyDownloadEnd() {
    withContext(Dispatchers.Main) {
      batchNotification?.showDownloadFinished()
      val localUris = arrayListOf<Uri>()
      val docNames = arrayListOf<String?>()
      // Only items with a local file URI are reported, and a title is added with each URI, so the
      // two lists line up by index.
      batch.downloadInfoList.forEach { if(it.localFileUri != null) {localUris.add(it.localFileUri!!); docNames.add(it.title)} }
      (downloadState as MutableSharedFlow<DownloadProgress>).emit(DownloadProgress.End(batch.batchId, batch.batchExportMode, localUris, docNames))
    }
  }
  suspend fun notifyDownloadFail() {
    withContext(Dispatchers.Main) {
      batchNotification?.showDownloadFailed()
      (downloadState as MutableSharedFlow<DownloadProgress>).emit(DownloadProgress.Failed(batch.batchId))
    }
  }

  /**
   * currentItemIndex is zero-based and is sent as a one-based count; for example, index 2 of a
   * queue of 5 is reported as item 3 of 5.
   */
  suspend fun updateProgress(progressPercentage: Int, currentItemIndex: Int, queueSize: Int, totalBytes: Long) {
    withContext(Dispatchers.Main) {
      batchNotification?.showDownloadProgress(max = 100, progress = progressPercentage, sizeInBytes = totalBytes)
      (downloadState as MutableSharedFlow<DownloadProgress>).emit(DownloadProgress.ProgressUpdate(batch.batchId, progressPercentage, currentItemIndex + 1, queueSize, totalBytes))
    }
  }

  /**
   * Emits no event, and notify calls after it update no notification.
   */
  fun cancel() {
    batchNotification?.dismiss()
    batchNotification = null
  }
}
