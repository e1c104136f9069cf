/*
 * Tracks a batch of document uploads, keyed by document id, behind a low-importance notification.
 * Callers queue documents with addToUploadQueue and mark each finished with documentUploaded. Once
 * every queued entry is marked, documentUploaded cancels the notification. On failure, a
 * showUploadFailed overload turns the ongoing progress notification into a dismissible failure
 * notice that lists the documents already uploaded. title, message, tag and builder are state
 * shared with the base class, and each overload changes them before showing.
 */
package com.dorbenor.android.utils.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.Util

import java.util.LinkedHashMap

class DocumentUploadNotification : LocalNotification {

    companion object {}

    /**
     * The colour is set here so both constructors apply it.
     */
    constructor(context: Context, notificationId: String, documentId: String?, title: String?) :
            super(context, notificationId, documentId, title) {
        builder.setColor(ResourceHelper.getColor(R.color.colorPrimary))
    }

    /**
     * The title is null, so show does nothing and returns null until a title is assigned.
     */
    constructor(context: Context, notificationId: String) : this(context, notificationId, null, null)

    /**
     * Insertion order is kept, so failure lines follow queueing order. Re-adding an id replaces
     * its entry and resets uploaded to false.
     */
    private var uploadInfo = LinkedHashMap<String, DocumentUploadInfo>()
    private lateinit var inboxStyle: NotificationCompat.InboxStyle
    /**
     * Grows by a document's size only the first time its id is added.
     */
    private var totalBytesToUpload: Long = 0

    fun addToUploadQueue(documentId: String, title: String, sizeInBytes: Long) {
        addUploadInfo(documentId, title, sizeInBytes)
    }


    /**
     * The threshold uses whole kilobytes. 500000 bytes is 488 KB, so the KB string is formatted
     * with 488.28. 2097152 bytes is 2048 KB, so the MB string gets 2.0. 1048575 bytes is still
     * 1023 KB and shows as about 1024.0 in the KB format.
     */
    fun getSizeText(totalSize: Long): String {
        return if (totalSize / 1024 < 1024) {
            val unformatted = ResourceHelper.get(R.string.document_size_kb)
            String.format(unformatted, totalSize / 1024.0)
        } else {
            val unformatted = ResourceHelper.get(R.string.document_size_mb)
            String.format(unformatted, totalSize / 1024.0 / 1024.0)
        }
    }


    /**
     * An unknown id is ignored. On an empty map all() is true, so calling this with nothing queued
     * still cancels the notification.
     */
    fun documentUploaded(context: Context, documentId: String) {
        uploadInfo[documentId]?.uploaded = true

        if (isUploadFinished()) {
            notificationManager.cancel(tag, identifier)
        }
    }

    /**
     * Clearing the progress and the ongoing flag removes the progress bar and makes the notice
     * swipeable. If the failure drawable is missing, null is passed as the large icon.
     */
    fun showUploadFailed(context: Context): String {
        // reset progress and include error-icon
        builder.setProgress(0, 0, false)
        builder.setOngoing(false)

        initUploadFailedNotification()

        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_failed)?.run {
            PictureUtils.getBitmapForNotification(context, this)
        })
    }


    fun showUploadFailed(context: Context, title: String, message: String?): String {
        // reset progress and include error-icon
        builder.setProgress(0, 0, false)
        builder.setOngoing(false)

        initUploadFailedNotification()

        // Assigned after initUploadFailedNotification, which would otherwise overwrite these with
        // the generic failure title and a null message.
        this.title = title
        this.message = message

        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_failed)?.run {
            PictureUtils.getBitmapForNotification(context, this)
        })
    }

    /**
     * Shows error notification with given id and title and message
     */
    fun showUploadFailed(context: Context, id: String, title: String, message: String): String {
        // Changes the tag for this post and for any later cancel or show on this object.
        tag = id

        // reset progress and include error-icon
        builder.setProgress(0, 0, false)
        builder.setOngoing(false)

        initUploadFailedNotification()

        this.title = title
        this.message = message

        return show(context, smallIcon, ContextCompat.getDrawable(context, R.drawable.ic_notification_failed)?.run {
            PictureUtils.getBitmapForNotification(context, this)
        })
    }

    /**
     * Rebuilds the summary each call. For example, with three queued and two uploaded at 102400
     * and 307200 bytes, the lines are those two titles, the number is 2, and the summary gets 2, 3
     * and the text for 409600 bytes (400.0 KB).
     */
    fun initUploadFailedNotification() {
        // Lists the uploaded documents; with more than one document a summary is added
        var numberOfDocsSuccessfullyUploaded = 0
        var sizeUploaded: Long = 0
        inboxStyle = NotificationCompat.InboxStyle()
        for (info in uploadInfo.values) {
            if (info.uploaded) {
                numberOfDocsSuccessfullyUploaded++
                inboxStyle.addLine(info.title)
                sizeUploaded += info.sizeInBytes
            }
        }

        // Compares the count of all queued documents, not uploaded ones, so a single queued
        // document gets no inbox style and a number of 0.
        if (uploadInfo.size > 1) {
            inboxStyle.setBigContentTitle(ResourceHelper.get(R.string.document_upload_notification_failed))
                    .setSummaryText(String.format(
                            ResourceHelper.get(R.string.multiple_document_upload_failed),
                            numberOfDocsSuccessfullyUploaded,
                            uploadInfo.size,
                            getSizeText(sizeUploaded)
                    ))

            builder.setStyle(inboxStyle)
            builder.setNumber(numberOfDocsSuccessfullyUploaded)
        } else {
            builder.setNumber(0)
        }

        title = ResourceHelper.get(R.string.document_upload_notification_failed)
        message = null
    }


    val smallIcon: Int
        get() = R.drawable.ic_app_notification

    override val alertOnlyOnce: Boolean get() = true

    override val notificationImportance: Int get() = NotificationManager.IMPORTANCE_LOW

    /**
     * Returns null without posting when no title is set.
     */
    override fun show(context: Context): String? =
            title?.let { show(context, smallIcon, getLargeIcon(context)) }

    /**
     * Builds a back stack with the dashboard's parent activities under its intent. The fixed
     * request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update one shared
     * PendingIntent.
     */
    override fun getPendingIntent(context: Context): PendingIntent? {
        val stackBuilder = TaskStackBuilder.create(context)

        val intent = DorbenorApplication.getInstance().component.injectableProvider.getDashboardRootActivityIntent(context)
        stackBuilder.addParentStack(DorbenorApplication.getInstance().component.injectableProvider.getDashboardRootActivityClass())
        stackBuilder.addNextIntent(intent)

        return stackBuilder.getPendingIntent(0, Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun addUploadInfo(documentId: String, title: String, sizeInBytes: Long) {
        // The size counts only on the first add of an id, so re-queuing does not double count.
        totalBytesToUpload += if (!uploadInfo.containsKey(documentId)) {
            sizeInBytes
        } else {
            0
        }
        uploadInfo[documentId] = DocumentUploadInfo(documentId, title, sizeInBytes, false)
    }

    /**
     * True for an empty queue as well as for a fully uploaded one.
     */
    fun isUploadFinished() = uploadInfo.values.all { it.uploaded }

    fun getLargeIcon(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.dorbenor_f)
    }

    /**
     * uploaded is the only mutable field. documentUploaded sets it, and addUploadInfo resets it.
     */
    class DocumentUploadInfo(private val documentId: String, val title: String, val sizeInBytes: Long, var uploaded: Boolean)
}
