/*
 * Warns that the document quota is exceeded, shows how many documents are pending, and offers
 * upgrade-now and later buttons. show builds a settings intent with a back stack taken from the
 * injected settings activity class. That intent becomes the upgrade button and the tap target when
 * no pendingIntent was passed in. A broadcast to UpgradePremiumReceiver becomes the later button,
 * and both intents carry the tag under NOTIFICATION_ID.
 */
package com.dorbenor.android.utils.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.UpgradePremiumReceiver
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.settings.SettingsActivity

/**
 * The title and message are resolved from resources at construction, with pendingDocumentCount
 * filled into the message.
 */
class LicenseNotification(context: Context,
                          notificationId: String,
                          pendingDocumentCount: Int,
                          pendingIntent: PendingIntent? = null)
    : SimpleNotification(context, notificationId, ResourceHelper.get(R.string.doc_quota_exceeded_title),
        String.format(ResourceHelper.get(R.string.doc_quota_exceeded_docs_pending).toString(), pendingDocumentCount), pendingIntent) {

    override fun show(context: Context): String? {
        val stackBuilder = TaskStackBuilder.create(context)
        // The parent stack comes from the class the injectable provider supplies, while the next
        // intent comes from SettingsActivity.getIntent.
        stackBuilder.addParentStack(DorbenorApplication.instance.component.injectableProvider.getSettingsActivityClass())
        val intent = SettingsActivity.getIntent(context, 101)
        intent.putExtra("NOTIFICATION_ID", tag)
        stackBuilder.addNextIntent(intent)
        // Fixed request code 1 with FLAG_UPDATE_CURRENT means every show reuses the same
        // PendingIntent and replaces its extras with the latest tag.
        val licenseIntent = stackBuilder.getPendingIntent(1, Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
        // A tap on the notification leads where the upgrade action does.
        pendingIntent = pendingIntent ?: licenseIntent


        // This intent is used only for the later action button below.
        val deleteIntent = Intent(context, UpgradePremiumReceiver::class.java)
        deleteIntent.putExtra("NOTIFICATION_ID", tag)
        deleteIntent.putExtra("UPGRADE_LATER", true)
        deleteIntent.putExtra("UPGRADE_NOW", false)

        // Request code 0 with FLAG_UPDATE_CURRENT means this broadcast PendingIntent is likewise
        // shared and updated across shows.
        val deleteIntentPendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))

        // Both actions are appended to the builder on every show call.
        builder.addAction(R.drawable.ic_timer_white_24dp, ResourceHelper.get(R.string.doc_quota_exceeded_later), deleteIntentPendingIntent)
        builder.addAction(R.drawable.ic_upload_white_24dp, ResourceHelper.get(R.string.doc_quota_exceeded_upgrade), licenseIntent)

        return show(context, R.drawable.ic_app_notification, ContextCompat.getDrawable(context, R.drawable.ic_notification_failed)?.let { PictureUtils.getBitmapForNotification(context, it) })
    }

}
