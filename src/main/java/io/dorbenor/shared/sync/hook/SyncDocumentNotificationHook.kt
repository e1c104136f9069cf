/*
 * Decides which synced documents should raise a push notification and then shows one notification
 * for each. beforeBatchUpdate keeps only CLASSIFIED documents. It marks a document as new straight
 * away when there is no lastModified or when the document was created after it. Otherwise it looks
 * up the stored version and marks the document only if that version was not CLASSIFIED.
 * afterBatchUpdate reads the marked ids, so it depends on beforeBatchUpdate having run first on
 * the same instance.
 */
package io.dorbenor.shared.sync.hook

import com.soywiz.klock.DateTime

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.ui.StaticLogo

class SyncDocumentNotificationHook(
    private val pushNotificationService: PushNotificationService,
    private val i18NHelper: I18NHelper,
    private val documentStorage: StorageService<DocumentApiDTO>,
    private val lastModified: DateTime?
) : TypeHook<DocumentApiDTO> {
    /**
     * Ids marked by beforeBatchUpdate and read by afterBatchUpdate; ids are only ever added, so
     * marks from earlier batches on this instance stay.
     */
    private val documentIdsForNotification = mutableSetOf<String>()

    override suspend fun beforeBatchUpdate(batchUpdate: List<DocumentApiDTO>) {
        val documents = batchUpdate.filter { it.status == PublicDocumentStatus.CLASSIFIED }
        val docsWithoutTimestamp = mutableListOf<DocumentApiDTO>()
        val docsWithTimestamp = mutableListOf<DocumentApiDTO>()
        documents.forEach {
            // For example, with lastModified 10:00 a document created 11:00 is new without a
            // lookup, while one created 09:00 needs the storage check; when lastModified is set,
            // created must be non-null or !! throws.
            if (lastModified == null || lastModified < it.created!!) {
                docsWithTimestamp.add(it)
            } else {
                docsWithoutTimestamp.add(it)
            }
        }
        documentIdsForNotification.addAll(docsWithTimestamp.map { it.id })
        val idsWithoutTimestamp = docsWithoutTimestamp.map { it.id }
        idsWithoutTimestamp.let { maybeExistingIds ->
            // Only documents that were not classified in the stored version are new for the user
            documentStorage.getAll(maybeExistingIds).map { previousVersion ->
                val documentsThatWereClassifiedBefore =
                    previousVersion.filter { it.status == PublicDocumentStatus.CLASSIFIED }
                // Ids the lookup does not return as CLASSIFIED stay in this difference and are
                // marked too.
                val idsThatWereUnclassified =
                    maybeExistingIds - documentsThatWereClassifiedBefore.map { it.id }.toSet()
                documentIdsForNotification += idsThatWereUnclassified
            }.execute()
        }
    }

    override suspend fun afterBatchUpdate(batchUpdate: List<DocumentApiDTO>) {
        batchUpdate.forEach {
            // Only documents present in this batch notify, with the document title as the body and
            // a localized text as the title.
            if (documentIdsForNotification.contains(it.id)) {
                val message = i18NHelper.getValue("com.dorbenor.i18n.push.one-new-doc")
                pushNotificationService.showNotification(
                    PushNotification(
                        title = message,
                        message = it.title,
                        icon = StaticLogo("logo.notification.document"),
                        objectTypeClass = DocumentApiDTO::class,
                        objectId = it.id
                    )
                )
            }
        }
    }
}
