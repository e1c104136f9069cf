/*
 * Base for app notifications: it owns a NotificationCompat.Builder and the system
 * NotificationManager, creates the app channel on Android 8 and later, and posts or cancels one
 * notification identified by its tag and identifier. Subclasses set title and message, may adjust
 * colour, style and actions on builder, supply getPendingIntent, and may override alertOnlyOnce,
 * identifier or notificationImportance. show then applies the common settings and posts.
 */
package com.dorbenor.android.utils.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import androidx.core.app.NotificationCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

/**
 * tag is both the tag passed to notify and cancel and the value that show returns.
 */
abstract class LocalNotification(context: Context,
                                 var tag: String,
                                 var title: String? = null,
                                 var message: String? = null) {

    val notificationManager: NotificationManager
    val builder: NotificationCompat.Builder

    companion object {
        const val IDENTIFIER = 29100


        /**
         * Channel all dorbenor notifications are posted to. Since Android 8 every notification
         * has to belong to a channel, which is created when the notification is built.
         */
        private const val NOTIFICATION_CHANNEL_ID = "dorbenor-notifications-channel"
    }

    /**
     * This runs before subclass properties are initialized, so an override of
     * notificationImportance must not read subclass state.
     */
    init {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        builder.setColor(ResourceHelper.getColor(R.color.colorPrimary))

        // Channels exist only on API 26 and later; creating a channel whose ID already exists does
        // not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                val androidChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        ResourceHelper.get(R.string.notification_title),
                        notificationImportance)
                createNotificationChannel(androidChannel)
            }
        }
    }

    /**
     * The default uses the app icon and no large icon.
     */
    open fun show(context: Context): String? = show(context, R.drawable.ic_app_notification, null)

    /**
     * Removes only the notification posted with this exact tag and identifier.
     */
    fun cancel() {
        notificationManager.cancel(tag, identifier)
    }

    /**
     * Applies the title, the message as big text, the alert-once flag and auto-cancel (removed on
     * tap), then posts. Settings a subclass put on builder earlier stay unless set here, but any
     * earlier style is replaced by BigTextStyle.
     */
    fun show(context: Context, smallIcon: Int, largeIcon: Bitmap?): String {
        val pendingIntent = getPendingIntent(context)

        builder.setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setOnlyAlertOnce(alertOnlyOnce)
                .setAutoCancel(true)
                .setSmallIcon(smallIcon)

        // A null intent leaves any content intent already on the builder in place.
        pendingIntent?.let { builder.setContentIntent(it) }
        largeIcon?.let { builder.setLargeIcon(it) }

        // Posting with the tag and identifier of a shown notification replaces it.
        notificationManager.notify(tag, identifier, builder.build())

        return tag
    }

    internal abstract fun getPendingIntent(context: Context): PendingIntent?

    // Whether updates of an already shown notification should alert again
    open val alertOnlyOnce: Boolean
        get() = false

    /**
     * Shared by every subclass that does not override it, so in that case the tag alone tells
     * notifications apart.
     */
    open val identifier: Int
        get() = IDENTIFIER

    /**
     * Read in init to create the channel.
     */
    open val notificationImportance: Int
        get() = NotificationManager.IMPORTANCE_HIGH

}
