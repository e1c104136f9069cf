/*
 * Builds a reminder notification, tinted orange and titled with the reminder-tasks string, that
 * opens a document detail screen when tapped. initNotification applies icons, text and the tap
 * intent to the builder inherited from EntityNotification. Both show and getNotification call it
 * first, so the notification is configured on either path.
 */
package com.dorbenor.android.utils.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.documents.DocumentDetailActivity

class ReminderNotification(context: Context, reminderId: String, documentId: String?, description: String?) :
		EntityNotification(context, reminderId, documentId, ResourceHelper.get(R.string.reminder_tasks), description) {

	init {
		builder.color = ResourceHelper.getColor(com.dorbenor.android.camera.R.color.f_orange)
	}

	/**
	 * Returns null when there is no object id, leaving the notification with no tap action.
	 * Otherwise the back stack places DocumentDetailActivity's parents below it. The id's hash is
	 * the request code, so each id keeps one PendingIntent that FLAG_UPDATE_CURRENT refreshes.
	 */
	override fun getPendingIntent(context: Context): PendingIntent? {
		if (objectId == null) run {
			return null
		}
		val taskStackBuilder = TaskStackBuilder.create(context)
		val intent = DocumentDetailActivity.getIntent(context, objectId!!)
		taskStackBuilder.addParentStack(DocumentDetailActivity::class.java)
		taskStackBuilder.addNextIntent(intent)
		return taskStackBuilder.getPendingIntent(objectId!!.hashCode(), Util.getPendingIntentFlags( PendingIntent.FLAG_UPDATE_CURRENT))
	}

	fun getNotification(context: Context): Notification {
		initNotification(context)
		return builder.build()
	}

	override fun show(context: Context):String?{
		initNotification(context)
		return super.show(context)
	}

	fun initNotification(context: Context) {
		builder.setSmallIcon(smallIcon)
				.setLargeIcon(getLargeIcon(context))
				.setContentTitle(title)
				.setStyle(NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(getPendingIntent(context))
				.setSmallIcon(smallIcon)
	}

	fun getLargeIcon(context: Context): Bitmap =
			BitmapFactory.decodeResource(context.resources, R.drawable.dorbenor_f)

	val smallIcon: Int get() = R.drawable.ic_tasks
}
