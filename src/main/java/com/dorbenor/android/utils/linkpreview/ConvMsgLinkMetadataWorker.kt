/*
 * Runs as background work that collects the messages of conversations with pending link previews
 * and keeps those whose chat message is not yet parsed for links. For each one it takes the first
 * web address in the text and classifies it by address alone. If the classifier answers UNKNOWN,
 * it asks the server for the content type with a HEAD request. Every kept message, with or without
 * a link, goes to UpdateLinkInfoUseCase as one list in a single call. The use cases are injected
 * at the start of doWork, so nothing may read them before it runs.
 */
package com.dorbenor.android.utils.linkpreview

import android.content.Context
import android.util.Patterns
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerHelperComponent
import com.dorbenor.android.conversation.domain.FetchConversationsWithPendingLinkPreviewsUseCase
import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase
import com.dorbenor.shared.clients.data.model.WithLinkPreview
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.log
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds the first link in each chat message not yet parsed for links, stores its preview (address
 * and kind of content) and marks the message as parsed.
 */
class ConvMsgLinkMetadataWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    @Inject
    lateinit var updateLinkInfoUseCase: UpdateLinkInfoUseCase

    @Inject
    lateinit var fetchPendingLinkInfoConversationsUseCase: FetchConversationsWithPendingLinkPreviewsUseCase

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // WorkManager builds the worker from only a context and parameters, so injection happens
        // here; reading the lateinit use cases before this throws.
        DaggerHelperComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .build()
            .inject(this@ConvMsgLinkMetadataWorker)
        try {
            // A null chatMessage or a null flag fails the == false test, so every message that
            // passes has a chat message and the !! below can't fail.
            val messages = fetchPendingLinkInfoConversationsUseCase.fetchConversationsWithPendingLinkPreviews()
                .flatMap { it.messages }
                .filter { it.chatMessage?.isParsedForLinks == false }
            // Each message gives exactly one pair; a message with no text, no address or an
            // address the classifier rejects gets a null preview.
            val linkInfo = messages.map { message ->
                Pair<WithLinkPreview, LinkPreview?>(message.chatMessage!!, message.message?.let { findLinkPreview(it) })
            }
            updateLinkInfoUseCase.updateLinkInfo(linkInfo)
            Result.success()
        } catch (e: Exception) {
            log(e)
            Result.failure()
        }
    }

    private fun findLinkPreview(text: String): LinkPreview? {
        val matcher = Patterns.WEB_URL.matcher(text)
        if (!matcher.find()) return null
        val link = matcher.group().let { if (it.contains("://")) it else "https://$it" }
        val info = LinkClassifier.classify(link) ?: return null
        return LinkPreview().apply {
            url = info.url
            // Only UNKNOWN addresses cost a network request; YouTube, Vimeo, Coub and
            // file-extension matches keep the type read from the address.
            linkType = if (info.type == LinkType.UNKNOWN) fetchLinkType(info.url) else info.type
        }
    }

    /**
     * The kind of content by the type the server names for it; UNKNOWN when it can't be asked.
     */
    private fun fetchLinkType(url: String): LinkType = try {
        // The cast holds because classify passes only http and https addresses.
        val connection = URL(url).openConnection() as HttpURLConnection
        // HEAD fetches headers only, so the type is learned without downloading the body; with
        // both 5-second timeouts an address can take about ten seconds.
        connection.requestMethod = "HEAD"
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        try {
            // Reading contentType sends the request; a response with no Content-Type header gives
            // UNKNOWN.
            connection.contentType?.let { LinkType.getByMimeType(it) } ?: LinkType.UNKNOWN
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        // Malformed addresses, timeouts and IO errors all give UNKNOWN rather than failing the
        // run.
        LinkType.UNKNOWN
    }

    companion object {
        const val WORK_NAME = "ConvMsgLinkMetadata"

        /**
         * The job waits for a connected network instead of starting offline, where every HEAD
         * request would fail.
         */
        fun getWorkRequest(): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ConvMsgLinkMetadataWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }
}
