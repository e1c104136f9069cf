/*
 * A LocalNotification whose tap action is whatever PendingIntent the caller supplies; the property
 * is mutable, and getPendingIntent returns its current value, possibly null.
 */
package com.dorbenor.android.utils.notifications

import android.app.PendingIntent
import android.content.Context

open class SimpleNotification(context: Context,
                              notificationId: String,
                              title: String,
                              message: String,
                              var pendingIntent: PendingIntent?) :
    LocalNotification(context, notificationId, title, message) {

    override fun getPendingIntent(context: Context): PendingIntent? {
        return pendingIntent
    }
}
