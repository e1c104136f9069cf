/*
 * Routes incoming push notifications to in-app listeners, the Android status bar, or both, and
 * schedules or cancels reminder alarms through AlarmManager. showNotification first runs
 * isApproved, which combines an app-level rule for document notifications with a veto from a
 * registered FilteringEventListener whose view is in the foreground for the notification's type.
 * The showType then picks the in-app path, the status-bar path or both. Status-bar notifications
 * for documents are merged into one shared NewDocumentNotification held in documentNotification,
 * while other types come from NotificationFactory. Each reminder alarm carries a prebuilt
 * notification in a broadcast PendingIntent keyed by the hash of the reminder id, so
 * cancelForReminder can rebuild a matching PendingIntent from the id alone.
 */
package com.dorbenor.android.utils.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.utils.AppLifecycleHandler
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.extensions.reminderTime
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.helpers.DeviceNotificationBridge
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.domain.notification.PushNotificationShowType
import java.util.Date
import kotlin.reflect.KClass

object LocalNotificationHelper : DeviceNotificationBridge {
    /**
     * Receives every approved notification whose show type is IN_APP or BOTH, for as long as it
     * stays registered.
     */
    interface EventListener {
        fun onInAppNotificationReceived(pushNotification: PushNotification)
    }

    /**
     * Listener that can veto notifications: when its view is in the foreground and it handles the
     * notification's type, isAllowed on the object id decides the outcome, as
     * isApprovedByFilterListeners shows.
     */
    interface FilteringEventListener : EventListener {
        fun isHandlerForType(objectTypeClass: KClass<out BaseDTO>): Boolean
        fun isAllowed(entityId: String): Boolean
        fun isViewInForeground(): Boolean
    }

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and iteration order is
     * not registration order.
     */
    private val eventListeners = HashSet<EventListener>()
    private val injectionUtilityWrapper = InjectionUtilityWrapper()

    fun addListener(eventListener: EventListener) {
        eventListeners.add(eventListener)
    }

    fun removeListener(eventListener: EventListener): Boolean {
        return eventListeners.remove(eventListener)
    }

    /**
     * Returns the status-bar result, or null when the notification is rejected, is IN_APP only, or
     * has any other show type. In the BOTH case the in-app listeners are called before the
     * status-bar notification is built.
     */
    override fun showNotification(pushNotification: PushNotification): String? {
        if (isApproved(pushNotification)) {
            when (pushNotification.showType) {
                PushNotificationShowType.IN_APP -> showInAppNotification(pushNotification)
                PushNotificationShowType.STATUS_BAR -> return showStatusBarNotification(pushNotification)
                PushNotificationShowType.BOTH -> {
                    showInAppNotification(pushNotification)
                    return showStatusBarNotification(pushNotification)
                }
                else -> {}
            }
        }
        return null
    }

    fun showQuotaExceeded(notificationId: String, pendingDocumentCount: Int): String? {
        return LicenseNotification(
            context = DorbenorApplication.appContext,
            notificationId = notificationId,
            pendingDocumentCount = pendingDocumentCount
        ).show(DorbenorApplication.appContext)
    }

    /**
     * NotificationManager matches both the tag and the number, so only a notification posted with
     * this id as its tag together with that same number is removed.
     */
    fun removeNotification(id: String) {
        val notificationManager =
            DorbenorApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id, 29100)
    }

    fun removeAllNotifications() {
        val notificationManager =
            DorbenorApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    override fun scheduleForReminder(reminder: Reminder) {
        // don't schedule the reminder if
        // the document is not yet fetched or if reminder is marked done or if the reminder date is before today
        if (reminder.document == null || reminder.done || reminder.startDate == null || reminder.startDate!!.before(
                Date()
            )
        ) {
            // The start date is compared with the current moment rather than the start of the day,
            // so a reminder that started earlier today is also skipped.
            return
        }
        val context = DorbenorApplication.appContext
        // The notification is built now and frozen into the intent extras, so later edits to the
        // reminder only take effect when it is scheduled again.
        val pendingIntent = getIntentForReminder(context, reminder)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP fires at wall-clock time and wakes the device. Setting an alarm with an equal
        // PendingIntent replaces the earlier one, so rescheduling the same reminder id moves its
        // alarm instead of adding a second.
        alarmManager[AlarmManager.RTC_WAKEUP, reminder.startDate!!.reminderTime!!.time] =
            pendingIntent
    }

    override fun cancelForReminder(reminderId: String) {
        val context = DorbenorApplication.appContext
        // Only the id is known here, so the intent is rebuilt without a document or description.
        // Cancel still matches because PendingIntent equality ignores extras and compares the
        // request code and the intent's target. FLAG_UPDATE_CURRENT does overwrite the stored
        // extras in the process.
        val pendingIntent = getIntentForReminder(context, reminderId)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    fun cancelAllReminders() {
        // Only reminders that fetchAllValidReminders returns are cancelled; an alarm for any other
        // reminder id stays set.
        val reminders = injectionUtilityWrapper.fetchReminderUseCase.fetchAllValidReminders()
        for (reminder in reminders) {
            cancelForReminder(reminder.fId)
        }
    }

    /**
     * Returns null when getNotification yields nothing, for example for a null object type or a
     * type that NotificationFactory does not handle.
     */
    fun showStatusBarNotification(pushNotification: PushNotification): String? {
        val notification = getNotification(pushNotification)
        return notification?.show(DorbenorApplication.appContext)
    }

    fun showInAppNotification(pushNotification: PushNotification) {
        // Listeners are called synchronously in HashSet order. A callback must not add or remove
        // listeners, because that would change the set during this iteration.
        for (listener in eventListeners)
            listener.onInAppNotificationReceived(pushNotification)
    }

    fun isApproved(pushNotification: PushNotification): Boolean {
        return isApprovedLocally(pushNotification) && isApprovedByFilterListeners(pushNotification)
    }

    /**
     * Example: a DocumentApiDTO notification arriving while the app is in the background, whose
     * fetched document has isUserOwner true, returns false. If objectId is null or the document is
     * not found, the elvis falls back to false and the notification is approved. Any other type,
     * or a null type, is approved.
     */
    fun isApprovedLocally(pushNotification: PushNotification): Boolean {
        return if (pushNotification.objectTypeClass != null) {
            when (pushNotification.objectTypeClass) {
                DocumentApiDTO::class -> {
                    return when (AppLifecycleHandler.isApplicationInForeground()) {
                        true -> false // Not shown while the app is in the foreground
                        else -> {
                            // Show the notification only if the user doesn't own the document
                            !(pushNotification.objectId?.let {
                                // This document fetch runs inside the approval check, before
                                // anything is shown.
                                injectionUtilityWrapper.fetchDocUseCase.fetch(it)
                                    ?.isUserOwner
                            } ?: false)
                        }
                    }
                }
                else -> true
            }
        } else true
    }

    /**
     * Returns at the first FilteringEventListener whose view is in the foreground and which
     * handles the type. When several such listeners exist, HashSet order decides which one
     * answers. Such a listener rejects a notification that has no object id, and with no matching
     * listener the notification is approved.
     */
    fun isApprovedByFilterListeners(pushNotification: PushNotification): Boolean {
        // Don't show the notification in case a view handling its type is in foreground
        eventListeners.forEach eventLoop@{ eventListener ->
            if (eventListener !is FilteringEventListener) return@eventLoop
            if (eventListener.isViewInForeground() && pushNotification.objectTypeClass != null && eventListener.isHandlerForType(
                    pushNotification.objectTypeClass!!
                )
            ) {
                // Allow updates for the listener handled entity id
                return if (pushNotification.objectId != null) eventListener.isAllowed(pushNotification.objectId!!)
                else false
            }
        }
        return true
    }

    // Single notification collecting all new documents
    private var documentNotification: NewDocumentNotification? = null

    /**
     * Used by scheduleForReminder; it passes the document id and description so the built
     * notification can carry them.
     */
    fun getIntentForReminder(context: Context, reminder: Reminder): PendingIntent {
        return getIntentForReminder(
            context = context,
            reminderId = reminder.fId,
            documentId = reminder.document?.fId,
            reminderMessage = reminder.description
        )
    }

    private fun getIntentForReminder(
        context: Context,
        reminderId: String,
        documentId: String? = null,
        reminderMessage: String? = null
    ): PendingIntent {
        // A fresh Notification is built even on the cancel path, because both paths construct the
        // intent the same way.
        val notification = ReminderNotification(
            context = context,
            reminderId = reminderId,
            documentId = documentId,
            description = reminderMessage
        ).getNotification(context)

        // Explicit intent to NotificationPublisher. OBJECT_ID and NOTIFICATION are the extra keys
        // written here, so whatever reads this broadcast must use the same keys.
        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        notificationIntent.putExtra("OBJECT_ID", reminderId)
        notificationIntent.putExtra("NOTIFICATION", notification)
        // The request code reminderId.hashCode() gives each reminder id its own PendingIntent
        // slot, which is what lets cancelForReminder find it again.
        return PendingIntent.getBroadcast(
                context, reminderId.hashCode(), notificationIntent, Util.getPendingIntentFlags(
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        )
    }

    /**
     * For documents, objectId must be non-null or the !! throws. The first document creates the
     * shared notification under a fixed id and later ones are added to it, so three document
     * pushes yield one notification with three entries. Nothing in this object resets
     * documentNotification, so documents keep accumulating for as long as the object lives.
     */
    fun getNotification(pushNotification: PushNotification): LocalNotification? {
        return if (pushNotification.objectTypeClass != null) {
            when (pushNotification.objectTypeClass) {
                DocumentApiDTO::class -> {
                    // Add or update the new singleton notification
                    documentNotification = if (documentNotification == null) {
                        NewDocumentNotification(
                            context = DorbenorApplication.appContext,
                            notificationId = "DOCUMENT_NOTIFICATION_ID",
                            documentId = pushNotification.objectId!!,
                            documentTitle = pushNotification.message ?: ""
                        )
                    } else {
                        documentNotification?.add(pushNotification.objectId!!, pushNotification.message ?: "")
                        documentNotification
                    }
                    documentNotification
                }
                else -> {
                    // NotificationFactory again requires a non-null objectTypeClass, which the
                    // outer check guarantees.
                    NotificationFactory.getNotification(
                        context = DorbenorApplication.appContext,
                        pushNotification = pushNotification
                    )
                }
            }
        } else null
    }

    /**
     * The lazy delegates defer reading DIContainer until a use case is first needed, rather than
     * when this object is created.
     */
    class InjectionUtilityWrapper {
        val fetchReminderUseCase: FetchAllRemindersUseCase by lazy { DIContainer.fetchAllRemindersUseCase }
        val fetchDocUseCase: FetchDocByIdUseCase by lazy { DIContainer.fetchDocByIdUseCase }
    }
}
