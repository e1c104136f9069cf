/*
 * Adds a nullable objectId to LocalNotification and passes the context, tag, title and message
 * through; it stays abstract, so subclasses still supply getPendingIntent.
 */
package com.dorbenor.android.utils.notifications

import android.content.Context

abstract class EntityNotification(context: Context,
                                  notificationId: String,
                                  val objectId: String?,
                                  title: String?,
                                  message: String?) : LocalNotification(context, notificationId, title, message)
