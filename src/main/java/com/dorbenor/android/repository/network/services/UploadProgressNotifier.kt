/*
 * Broadcasts upload progress for one document as intents limited to this app's package. The action
 * is built from the document id, so a receiver registered with getIntentFilter(sameId) hears only
 * that document's events. Each intent carries an event code and a percentage.
 */
package com.dorbenor.android.repository.network.services

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class UploadProgressNotifier(
    var context: Context,
    private val documentId: String,
    private val totalBytesToUpload: Long
) {

    fun notifyUploadStart() {
        notifyUploadEvent(EXTRA_EVENT_CODE_DOWNLOADING, 0)
    }

    fun notifyUploadEnd() {
        notifyUploadEvent(EXTRA_EVENT_CODE_DOWNLOADED, 100)
    }

    fun notifyUploadFail() {
        notifyUploadEvent(EXTRA_EVENT_CODE_ERROR, 0)
    }

    /**
     * The percentage is sent as given, with no range check; start and failure send 0, and end
     * sends 100.
     */
    fun notifyUploadEvent(event: Int, progressPercentage: Int) {
        val intent = Intent(getIdentifier(documentId))
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(context.packageName)
        intent.putExtra(EXTRA_EVENT_CODE, event)
        intent.putExtra(EXTRA_PROGRESS_PERCENTAGE, progressPercentage)
        context.sendBroadcast(intent)
    }

    companion object {

        private const val EXTRA_EVENT_CODE = "EXTRA_EVENT_CODE"

        private const val EXTRA_PROGRESS_PERCENTAGE = "EXTRA_PROGRESS_PERCENTAGE"

        /**
         * Receivers compare the event-code extra against these three values.
         */
        const val EXTRA_EVENT_CODE_DOWNLOADING = 1

        const val EXTRA_EVENT_CODE_ERROR = 4

        const val EXTRA_EVENT_CODE_DOWNLOADED = 3

        /**
         * The filter matches only the action for this id, so events for other documents are not
         * delivered.
         */
        fun getIntentFilter(documentId: String): IntentFilter = IntentFilter(getIdentifier(documentId))

        /**
         * For example, id "abc" gives the action "DOC_UPLOAD_PRG_UPDATE_abc".
         */
        fun getIdentifier(documentId: String) = "DOC_UPLOAD_PRG_UPDATE_$documentId"
    }
}
