/*
 * Collects newly arrived documents, keyed by id, into one status-bar notification and rebuilds its
 * layout on each show call. A single document gets a one-line title and message, and tapping it
 * opens that document's detail screen. Several documents get an inbox-style list, and tapping
 * opens the document list. initNotificationLayout must run before super.show, which show ensures,
 * and it sets the title only when at least one document is present.
 */
package com.dorbenor.android.utils.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListActivity

class NewDocumentNotification(context: Context, notificationId: String) : LocalNotification(context, notificationId) {
    /**
     * Entries are keyed by document id, so adding the same id again only replaces its title and
     * does not raise the count.
     */
    fun add(documentId: String, documentTitle: String) {
        documentMap[documentId] = DocumentInfo(documentId, documentTitle)
    }

    /**
     * mutableMapOf keeps insertion order, which sets the order of the inbox lines and decides
     * which id the one-document intent uses.
     */
    protected var documentMap: MutableMap<String,DocumentInfo> = mutableMapOf()

    constructor(context: Context, notificationId: String, documentId: String, documentTitle: String) : this(context, notificationId) {
        add(documentId, documentTitle)
    }

    override fun getPendingIntent(context: Context): PendingIntent? {
        val taskStackBuilder = TaskStackBuilder.create(context)
        val intent: Intent
        // Expects at least one document; with an empty map the [0] lookup throws.
        if (documentMap.size > 1) {
            // Show the list
            intent = Intent(context, DocumentListActivity::class.java)
            // addParentStack adds the activity's declared parent to the back stack, so Back leads
            // there instead of leaving the app.
            taskStackBuilder.addParentStack(DocumentListActivity::class.java)
        } else {
            // Show doc detail
            intent = DocumentDetailActivity.getIntent(context, documentMap.keys.toTypedArray()[0])
            taskStackBuilder.addParentStack(DocumentDetailActivity::class.java)
        }

        taskStackBuilder.addNextIntent(intent)
        return taskStackBuilder.getPendingIntent(0, Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun initNotificationLayout() {
        if (documentMap.size > 1) {
            inboxStyle = NotificationCompat.InboxStyle()
            for ((index, documentInfo) in documentMap.values.withIndex()) {
                // Example: with six documents, the titles at indices 0 to 3 are added, then index
                // 4 adds one line for 6 - 4 = 2 more and the loop stops. With exactly five
                // documents, the fifth slot shows 1 more instead of the fifth title.
                if (index == 4) {
                    inboxStyle.addLine(String.format(ResourceHelper.get(R.string.x_more), documentMap.size - index))
                    break
                }
                inboxStyle.addLine(documentInfo.title)
            }
            title = String.format(ResourceHelper.get(R.string.multiple_new_documents), documentMap.size)
            inboxStyle.setBigContentTitle(title)
            // The multi-document layout carries no message text; the inbox lines hold the titles
            // instead.
            message = null
            builder.setStyle(inboxStyle)
            builder.setNumber(documentMap.size)
        } else if (documentMap.size == 1) {
            val info = documentMap[documentMap.keys.toTypedArray()[0]]!!
            title = AndroidInstanceProvider.getInstanceMaker().i18NHelper.getValue("com.dorbenor.i18n.push.one-new-doc")
            message = info.title
            builder.setNumber(1)
        }
    }

    /**
     * The layout is rebuilt from the current map on every call, so showing again after add
     * reflects the newly added documents.
     */
    override fun show(context: Context): String? {
        initNotificationLayout()
        if (title != null) {
            return super.show(context, smallIcon, getLargeIcon(context))
        }
        return null
    }

    val smallIcon: Int
        get() = R.drawable.ic_app_notification

    fun getLargeIcon(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.dorbenor_f)
    }

    /**
     * Only assigned in the multi-document branch of initNotificationLayout, and only read there.
     */
    protected lateinit var inboxStyle: NotificationCompat.InboxStyle

    class DocumentInfo(var documentId: String, var title: String)
}
