package com.dorbenor.android.utils.linkpreview

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.dorbenor.android.DorbenorApplication

/**
 * Starts the search for link previews in the chat messages that have not been parsed for links yet.
 */
object LinkPreviewManager {

    fun syncPendingLinkPreviews() {
        WorkManager.getInstance(DorbenorApplication.appContext).enqueueUniqueWork(
            ConvMsgLinkMetadataWorker.WORK_NAME,
            ExistingWorkPolicy.KEEP,
            ConvMsgLinkMetadataWorker.getWorkRequest()
        )
    }
}
