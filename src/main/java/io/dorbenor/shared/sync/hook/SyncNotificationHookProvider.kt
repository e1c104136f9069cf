/*
 * Builds TypeHook instances from services shared across calls. Each create call returns a new hook
 * bound to the lastModified it is given, so ids one document hook collects are never shared with
 * another. The document and conversation hooks get different storages and helpers. createNoopHook
 * serves any BaseDTO type for which nothing should happen before or after an update.
 */
package io.dorbenor.shared.sync.hook

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.sync.util.SyncMessageHelper
import io.dorbenor.shared.utils.ConversationHelperAsyncService

class SyncNotificationHookProvider(
    private val pushNotificationService: PushNotificationService,
    private val i18NHelper: I18NHelper,
    private val documentStorage: StorageService<DocumentApiDTO>,
    private val conversationStorage: StorageService<ConversationDTO>,
    private val conversationHelperService: ConversationHelperAsyncService,
    private val syncMessageHelper: SyncMessageHelper
) {
    /**
     * A null lastModified makes the returned hook treat every CLASSIFIED document in a batch as
     * new.
     */
    fun createDocumentHook(lastModified: DateTime?): TypeHook<DocumentApiDTO> = SyncDocumentNotificationHook(
        pushNotificationService,
        i18NHelper,
        documentStorage,
        lastModified
    )

    fun createConversationHook(lastModified: DateTime?): TypeHook<ConversationDTO> = SyncConversationNotificationHook(
        pushNotificationService,
        conversationHelperService,
        syncMessageHelper,
        conversationStorage,
        lastModified
    )

    /**
     * Both callbacks return at once, so batches handled by this hook change nothing and notify no
     * one.
     */
    fun <T : BaseDTO> createNoopHook(): TypeHook<T> = object : TypeHook<T> {
        override suspend fun beforeBatchUpdate(batchUpdate: List<T>) {
            // intentionally empty
        }

        override suspend fun afterBatchUpdate(batchUpdate: List<T>) {
            // intentionally empty
        }
    }
}
