/*
 * Shows one notification per download batch, keyed by the batch ID, and moves it through progress,
 * finished and failed states. A caller gets an instance from getInstance, calls
 * showDownloadProgress as bytes arrive, then showDownloadFinished or showDownloadFailed, or
 * dismiss to remove it. Each show call rewrites title, message, colour and progress on the builder
 * inherited from LocalNotification and posts again under the same tag, replacing the earlier
 * notification. The finished and failed texts summarize the batch's downloadInfoList, and the tap
 * target and action buttons open ShareDocumentActivity with the URIs of entries that have a local
 * file.
 */
package com.dorbenor.android.utils.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.workers.DownloadWorker

/**
 * The constructor is private, so instances come from getInstance, which binds the application
 * context.
 */
class DownloadNotification private constructor(val context: Context,
                                               val batchInfo: DownloadWorker.DownloadBatchInfo) : LocalNotification(context, getNotificationIdentifier(batchInfo.batchId)) {

    companion object {
        /**
         * This value is used as the notification tag, so batch abc maps to tag
         * DOWNLOAD_DOCUMENT_NOTIFICATION_ID_abc, and each batch has its own slot that every repost
         * replaces.
         */
        fun getNotificationIdentifier(batchId: String) = "DOWNLOAD_DOCUMENT_NOTIFICATION_ID_$batchId"

        fun getInstance(batchInfo: DownloadWorker.DownloadBatchInfo): DownloadNotification = DownloadNotification(DorbenorApplication.appContext, batchInfo)
    }


    /**
     * True, so the repeated progress updates posted under the same tag do not sound or vibrate
     * again.
     */
    override val alertOnlyOnce: Boolean
        get() = true
    /**
     * Low importance goes into the channel created in LocalNotification's init, which reads it
     * during superclass construction, so this getter must stay free of subclass state.
     */
    override val notificationImportance: Int
        get() = NotificationManager.IMPORTANCE_LOW

    /**
     * Only the multi-entry branches of the two init functions assign this, and reading it before
     * one of them has run throws UninitializedPropertyAccessException.
     */
    lateinit var inboxStyle: NotificationCompat.InboxStyle

    /**
     * The title is the single entry's title or an entry count, and the message is the size text.
     * The notification stays ongoing (not swipeable) while progress < max, so max 10 with progress
     * 10 makes it dismissible. Returns the tag from show.
     */
    fun showDownloadProgress(max: Int, progress: Int, sizeInBytes: Long): String? {
        title = getDownloadTitle()
        message = getSizeText(sizeInBytes)
        builder.setColor(ResourceHelper.getColor(R.color.f_dark_blue))
        builder.setOngoing(progress < max)
        builder.setProgress(max, progress, false)
        // The downloading drawable is converted to the large-icon bitmap; if the drawable resolves
        // to null, null is passed and no large icon is set.
        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_downloading)?.let { PictureUtils.getBitmapForNotification(this@DownloadNotification.context, it) })
    }

    fun showDownloadFinished(): String? {
        // Fills the title, message, badge number and action buttons before the colour and the
        // cleared progress bar are applied.
        initDownloadFinishedNotification()
        builder.setColor(ResourceHelper.getColor(R.color.colorPrimary))
        // Max 0 with progress 0 removes the progress bar left by earlier progress updates.
        builder.setProgress(0, 0, false)
        builder.setOngoing(false)
        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_downloaded)?.let { PictureUtils.getBitmapForNotification(this@DownloadNotification.context, it) })
    }

    fun showDownloadFailed(): String? {
        initDownloadFailedNotification()
        builder.setColor(ResourceHelper.getColor(R.color.colorPrimary))
        builder.setProgress(0, 0, false)
        builder.setOngoing(false)
        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_failed)?.let { PictureUtils.getBitmapForNotification(this@DownloadNotification.context, it) })
    }

    fun dismiss() {
        cancel()
    }

    /**
     * Posts nothing and returns null while no title is set, for example for an empty batch, where
     * getDownloadTitle gives null.
     */
    override fun show(context: Context): String? {
        return when {
            title != null -> show(context, smallIcon, largeIcon)
            else -> null
        }
    }

    /**
     * The tap target opens ShareDocumentActivity with no action, or is null when no entry has a
     * local file.
     */
    override fun getPendingIntent(context: Context): PendingIntent? =
            getDefaultActionIntent(null)

    /**
     * For more than one entry, this counts and lists only entries with a localFileUri, so 3
     * entries of which 2 have a URI give format arguments 2, 3 and the summed size of those 2. A
     * single entry leaves message null and the badge at 0. The title is the failed string in both
     * cases.
     */
    fun initDownloadFailedNotification() {
        when {
            batchInfo.downloadInfoList.size > 1 -> {
                inboxStyle = NotificationCompat.InboxStyle()
                var totalSize = 0L
                var totalDocs = 0
                batchInfo.downloadInfoList.forEach {
                    if (it.localFileUri != null) {
                        totalDocs++
                        inboxStyle.addLine(it.title)
                        totalSize += it.fileSize
                    }
                }
                message = String.format(ResourceHelper.get(R.string.multiple_document_download_failed),
                        totalDocs,
                        batchInfo.downloadInfoList.size,
                        getSizeText(totalSize))
                inboxStyle.setBigContentTitle(ResourceHelper.get(R.string.document_export_notification_failed)).setSummaryText(message)
                builder.setStyle(inboxStyle)
                builder.setNumber(totalDocs)
            }
            else -> {
                builder.setNumber(0)
                message = null
            }
        }
        title = ResourceHelper.get(R.string.document_export_notification_failed)
    }

    fun initDownloadFinishedNotification() {
        // An empty list returns before the title, message or actions change, so the values from
        // the previous state stay.
        if (batchInfo.downloadInfoList.isNullOrEmpty())
            return

        when {
            // The title counts all entries, while the badge number and the total size count only
            // entries with a local file URI.
            batchInfo.downloadInfoList.size > 1 -> {
                inboxStyle = NotificationCompat.InboxStyle()
                inboxStyle = NotificationCompat.InboxStyle()
                var totalSize = 0L
                var totalDocs = 0
                batchInfo.downloadInfoList.forEach {
                    if (it.localFileUri != null) {
                        totalDocs++
                        inboxStyle.addLine(it.title)
                        totalSize += it.fileSize
                    }
                }
                title = String.format(ResourceHelper.get(R.string.multiple_documents_download_finished),
                        batchInfo.downloadInfoList.size)
                message = String.format(ResourceHelper.get(R.string.document_download_finished),
                        getSizeText(totalSize))
                inboxStyle.setBigContentTitle(title).setSummaryText(message)
                builder.setStyle(inboxStyle)
                builder.setNumber(totalDocs)
            }
            else -> {
                // The only entry supplies its own title and file size.
                val downloadInfo = batchInfo.downloadInfoList[0]
                title = downloadInfo.title
                message = String.format(ResourceHelper.get(R.string.document_download_finished),
                        getSizeText(downloadInfo.fileSize))
                builder.setNumber(0)
            }
        }

        // Export mode 600: printable PDF
        if (batchInfo.batchExportMode == 600) {
            // addAction appends to the builder's action list; it does not replace earlier actions.
            builder.addAction(R.drawable.ic_print,
                    ResourceHelper.get(R.string.print),
                    getDefaultActionIntent("PRINT_PDF"))
        }
        // Export mode 500: e-mail attachment
        if (batchInfo.batchExportMode == 500) {
            builder.addAction(R.drawable.ic_mail,
                    ResourceHelper.get(R.string.email),
                    getDefaultActionIntent("EMAIL_PDF"))
        }
        // Share is added whatever the export mode is, and View only when the batch has exactly one
        // entry.
        builder.addAction(R.drawable.ic_share_png,
                ResourceHelper.get(R.string.pdf_export_share),
                getDefaultActionIntent("SHARE_PDF"))
        if (batchInfo.downloadInfoList.size == 1) {
            builder.addAction(R.drawable.ic_view,
                    ResourceHelper.get(R.string.pdf_export_view),
                    getDefaultActionIntent("VIEW_PDF"))
        }
    }


    /**
     * Integer division picks the unit, so anything below 1,048,576 bytes shows in KB. For example,
     * 500,000 bytes gives 488.28, while 5,242,880 bytes gives 5120, which is not below 1024, so it
     * shows 5.0 in MB.
     */
    fun getSizeText(totalSize: Long)
            : String =
            if (totalSize / 1024 < 1024) {
                val sizeKb = totalSize / 1024.0
                String.format(ResourceHelper.get(R.string.document_size_kb), sizeKb)
            } else {
                val sizeMB = totalSize / 1024.0 / 1024.0
                String.format(ResourceHelper.get(R.string.document_size_mb), sizeMB)
            }


    /**
     * Returns null for an empty list, the entry's title for a single entry, or the format string
     * filled with the entry count.
     */
    fun getDownloadTitle() = when {
        batchInfo.downloadInfoList.isNullOrEmpty() -> null
        batchInfo.downloadInfoList.size == 1 -> batchInfo.downloadInfoList[0].title
        else -> String.format(ResourceHelper.get(R.string.downloading_multiple_documents),
                batchInfo.downloadInfoList.size)
    }

    @get:DrawableRes
    val smallIcon: Int
        get() = R.drawable.ic_app_notification


    /**
     * The bitmap is decoded from resources again on every access.
     */
    val largeIcon: Bitmap
        get() = BitmapFactory.decodeResource(context.resources, R.drawable.dorbenor_f)

    /**
     * Returns null when the list is empty or when no entry has a local file URI.
     */
    fun getDefaultActionIntent(action: String?): PendingIntent? {
        if (batchInfo.downloadInfoList.isNullOrEmpty()) return null

        val fileUris = ArrayList<Uri>()
        val filenameList = ArrayList<String>()
        // fileUris and filenameList stay parallel, so index i in both belongs to the same entry,
        // because both are added only for entries that have a URI.
        batchInfo.downloadInfoList.forEach { info ->
            info.localFileUri?.let {
                fileUris.add(it)
                filenameList.add(info.title)
            }
        }

        return if (fileUris.isNotEmpty()) {
            val stackBuilder = TaskStackBuilder.create(context)
            val notificationIntent = ShareDocumentActivity.getNotificationIntent(context,
                    batchInfo.batchId,
                    fileUris,
                    filenameList,
                    batchInfo.batchExportMode,
                    action)

            // The parent stack comes from the activity's declared parent, so Back from
            // ShareDocumentActivity goes there.
            stackBuilder.addParentStack(ShareDocumentActivity::class.java)
            // A null action has hashCode 0 in the request code below.
            stackBuilder.addNextIntent(notificationIntent)
            // The request code is the clock truncated to Int plus the action's hash. PendingIntents
            // with an equal request code and equal intents are shared, and FLAG_UPDATE_CURRENT then
            // replaces their extras, so each action of one notification needs its own code.
            stackBuilder.getPendingIntent(System.currentTimeMillis().toInt() + action.hashCode(), Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))

        } else {
            null
        }
    }

}
