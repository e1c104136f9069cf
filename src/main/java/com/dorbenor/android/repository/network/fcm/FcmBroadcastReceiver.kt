/*
 * Receives Firebase messages and token refreshes. Pushes whose collapse key marks a sync request
 * are turned into sync requests through SyncHelper, or into a token invalidation when no account
 * exists; new tokens go to FCMUtil, which stores and registers them.
 */
package com.dorbenor.android.repository.network.fcm

import android.util.Log
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.shared.clients.extensions.log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date

class FcmBroadcastReceiver : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        log("FcmBroadcastReceivernew firebase push detected")
        // Only pushes whose collapse key is "dorbenor_sync_request" trigger work. Any other push is
        // ignored.
        if (message.collapseKey == null) {
            Log.d("FcmBroadcastReceiver", "firebase COLLAPSE KEY IS NULL")
        } else {
            when (message.collapseKey) {
                "dorbenor_sync_request" -> {
                    val data = message.data
                    handlePushForSync(data)
                }
            }
        }
    }

    /**
     * The checks run in order: with no account the token is invalidated; a fullSync value of
     * "true" asks for a full sync; a modified value is read as milliseconds since the epoch, so
     * "1000" becomes a date one second after the epoch; otherwise an immediate sync with no date
     * is requested.
     */
    fun handlePushForSync(data: Map<String, String>) {
        if (DorbenorAccountHelper.getAccount() == null) {
            log("FcmBroadcastReceiveraccount not found, invalidating")
            FCMUtil.getInstance().invalidateInBackground(null)
        } else if ("true" == data["fullSync"]) {
            SyncHelper.requestFullSync()
        } else if (data["modified"] != null) {
            val modified = data["modified"]!!.toLong()
            SyncHelper.requestSyncImmediately(Date(modified))
        } else {
            SyncHelper.requestSyncImmediately()
        }
    }

    override fun onNewToken(token: String) {
        log("FcmBroadcastReceivernew FCM token generated")
        // A token that arrives before the application is initialized is not passed on, because
        // FCMUtil.getInstance reads its instance from the application.
        if (DorbenorApplication.isInitialized()) {
            FCMUtil.getInstance().onNewTokenGenerated(DorbenorApplication.appContext, token)
        }
    }

    companion object

}
