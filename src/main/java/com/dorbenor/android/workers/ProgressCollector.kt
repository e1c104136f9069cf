/*
 * Turns each sampled ProgressInfo into a batch percentage through the worker and forwards it to
 * the worker's notifier, if one is set.
 */
package com.dorbenor.android.workers

import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(private val worker: DownloadWorker): FlowCollector<DownloadWorker.ProgressInfo> {
    override suspend fun emit(value: DownloadWorker.ProgressInfo) {
        val progress = worker.getCurrentFileProgress(value)
        worker.batchProgressNotifier?.let {
            it.updateProgress(progress, value.currentFileIndex, value.totalFilesInQueue, value.totalDownLoadedBytes.toLong())
        }
    }
}
