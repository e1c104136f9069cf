/*
 * Picks a concrete LocalNotification for a push by its object type class. Documents and
 * conversations each get their own notification, whose id is the object id. Any other type, or a
 * missing object id, yields null.
 */
package com.dorbenor.android.utils.notifications

import android.content.Context
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.notification.PushNotification
import kotlin.reflect.KClass

internal object NotificationFactory {
    fun getNotification(
        context: Context,
        objectType: KClass<out BaseDTO>, notificationId: String?, objectId: String?,
        title: String?, message: String
    ): LocalNotification? {
        if (objectType == DocumentApiDTO::class && objectId != null) {
            return NewDocumentNotification(
                context = context,
                notificationId = objectId,
                documentId = objectId,
                documentTitle = message
            )
        }
        if (objectType == ConversationDTO::class && objectId != null) {
            return ConversationNotification(
                context = context,
                notificationId = objectId,
                documentId = objectId,
                title = title,
                message = message
            )
        }
        return null
    }

    /**
     * objectTypeClass must be non-null or the !! throws; a null message becomes an empty string.
     */
    fun getNotification(context: Context, pushNotification: PushNotification): LocalNotification? {
        return getNotification(
            context, pushNotification.objectTypeClass!!, pushNotification.id, pushNotification.objectId,
            pushNotification.title, pushNotification.message ?: ""
        )
    }

    /**
     * Every instance created here is given the same id string, so each call refers to the same
     * upload notification id.
     */
    fun notificationForUpload(context: Context): DocumentUploadNotification =
        DocumentUploadNotification(
            context = context,
            notificationId = "UPLOAD_DOCUMENT_NOTIFICATION_ID"
        )
}
