package io.dorbenor.shared.sync.hook

import com.soywiz.klock.DateTime

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.sync.util.SyncMessageHelper
import io.dorbenor.shared.utils.ConversationHelperAsyncService

/**
 * Sends a push notification for each conversation in a batch that brings unread messages the
 * device did not hold yet, as far as SyncMessageHelper lets them notify. Muted conversations stay
 * silent. A message counts as new when its timestamp is after lastModified or it is missing from the
 * stored version of its conversation; a null lastModified makes every unread message new.
 */
class SyncConversationNotificationHook(
    private val pushNotificationService: PushNotificationService,
    private val conversationHelperService: ConversationHelperAsyncService,
    private val syncMessageHelper: SyncMessageHelper,
    private val conversationStorage: StorageService<ConversationDTO>,
    private val lastModified: DateTime?
) : TypeHook<ConversationDTO> {
    /**
     * beforeBatchUpdate fills this and afterBatchUpdate reads it.
     */
    private val conversationIdsForNotification = mutableSetOf<String>()

    override suspend fun beforeBatchUpdate(batchUpdate: List<ConversationDTO>) {
        val storedMessageIds = conversationStorage.getAll(batchUpdate.map { it.id }).execute()
            .associate { stored -> stored.id to stored.messages.map { it.id }.toSet() }
        batchUpdate.filter { !it.muted }.forEach { conversation ->
            val knownIds = storedMessageIds[conversation.id] ?: emptySet()
            val helper = conversationHelperService.ask(conversation)
            val newUnreadMessages = helper.getUnreadVisibleMessage().filter {
                it.id !in knownIds || lastModified == null || lastModified < it.timestamp
            }
            if (syncMessageHelper.shouldNotifyForAnyMessage(helper.getMessageStateAsync().execute(), newUnreadMessages)) {
                conversationIdsForNotification += conversation.id
            }
        }
    }

    override suspend fun afterBatchUpdate(batchUpdate: List<ConversationDTO>) {
        batchUpdate.filter { it.id in conversationIdsForNotification }.forEach { conversation ->
            val summary = conversationHelperService.ask(conversation).getSummary().execute()
            pushNotificationService.showNotification(
                PushNotification(
                    title = summary.title,
                    message = summary.messageSummary,
                    objectTypeClass = ConversationDTO::class,
                    objectId = conversation.id
                )
            )
        }
    }
}
