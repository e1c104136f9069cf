package com.dorbenor.android.utils.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives a reminder's alarm and posts the notification built when the alarm was set, under the
 * reminder's id as its tag.
 */
class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notification = intent.getParcelableExtra<Notification>("NOTIFICATION") ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(intent.getStringExtra("OBJECT_ID"), LocalNotification.IDENTIFIER, notification)
    }
}
