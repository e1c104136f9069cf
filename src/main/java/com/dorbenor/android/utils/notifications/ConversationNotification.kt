/*
 * Posts a message-category notification for a conversation and, when the conversation has a
 * company, adds that company's logo as the large icon. show posts only when an auth token exists.
 * showWithCompanyLogo fills the shared builder and fetches the conversation through the lazily
 * resolved use case. It then either posts at once or starts an image load whose listener posts in
 * both the success and failure callbacks. Tapping the notification opens the dashboard root
 * activity for objectId.
 */
package com.dorbenor.android.utils.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.wrapInFixedSize
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import java.util.Random

class ConversationNotification(
    context: Context,
    notificationId: String,
    documentId: String,
    title: String?,
    message: String
) : EntityNotification(context, notificationId, documentId, title, message) {

    /**
     * Set once at construction, so every post from this builder carries the message category.
     */
    init {
        builder.setCategory(Notification.CATEGORY_MESSAGE)
    }

    /**
     * Resolved from the container on first access, which is the first showWithCompanyLogo call.
     */
    val useCase: FetchConversationUseCase by lazy {
        DIContainer.fetchConversationUseCase
    }

    override fun getPendingIntent(context: Context): PendingIntent =
        getPendingIntentForInvite(context)

    /**
     * A random request code gives each call its own PendingIntent rather than reusing one with the
     * same code. SINGLE_TOP with CLEAR_TOP brings an existing dashboard instance to the top and
     * drops the activities above it.
     */
    fun getPendingIntentForInvite(context: Context): PendingIntent {
        val intent = DorbenorApplication.getInstance().component.injectableProvider
            .getDashboardRootActivityIntent(context, objectId)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return PendingIntent.getActivity(
            context,
            Random().nextInt(),
            intent,
            Util.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Returns the tag even when no token is available and nothing is posted. When a logo is
     * loaded, the post happens later in the load listener, after this has returned.
     */
    override fun show(context: Context): String {
        AndroidLoggedInUserProvider.authToken?.let { authToken ->
            showWithCompanyLogo(context, authToken)
        }
        return tag
    }

    fun showWithCompanyLogo(context: Context, authToken: String) {
        builder
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setSmallIcon(smallIcon)
            .setColor(ResourceHelper.getColor(R.color.colorPrimary))
            .setAutoCancel(true)
            .setContentIntent(getPendingIntent(context))

        // Throws if objectId is null, so this path requires a document id.
        val objectId = objectId!!
        // The result is used directly, so the fetch runs on the calling thread before any posting.
        val fetchedConversation = useCase.fetchConversation(objectId)
        val conversation = fetchedConversation?.conversation
        // A null conversation or a missing companyId skips the logo and posts straight away in the
        // else branch.
        if (conversation?.companyId != null) {
            // centerInside scales the logo to fit the platform large-icon size without cropping.
            val options = RequestOptions()
                .centerInside()
                .override(
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                    context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
                )
            // For example, companyId 42 gives BASE_URL followed by "companies/42/logo".
            val logoUrl = Constants.BASE_URL + "companies/" + conversation.companyId + "/logo"
            Glide.with(context)
                .asBitmap()
                .load(logoUrl, authToken)
                .apply(options)
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves Glide's own failure handling in place. The
                    // notification is still posted, just without a logo.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        e?.log()
                        notificationManager.notify(tag, identifier, builder.build())
                        return false
                    }

                    // The bitmap is passed through wrapInFixedSize with the same large-icon
                    // dimensions before it is set.
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        builder.setLargeIcon(resource.wrapInFixedSize(
                            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
                        ))
                        notificationManager.notify(tag, identifier, builder.build())
                        return false
                    }
                })
                .submit()
        } else {
            notificationManager.notify(tag, identifier, builder.build())
        }
    }

    val smallIcon: Int
        get() = R.drawable.ic_app_notification
}
