/*
 * Runs one sync session with the server: it opens the session, stores the returned user data, then
 * goes through each configured type, uploading local changes, deleting and downloading what the
 * server reports, and commits storage before firing the notification hooks. `syncData` must be set
 * by `execute` before any `TypeSyncOperation` is built, because each one reads its change set from
 * it when constructed. `cancel` swaps the shared `checkCanceled` lambda, which the type operations
 * call between batches. Any failure is kept in `syncException`, which decides rollback, whether
 * `newLastModified` advances, and what the progress listener is told at the end.
 */
package io.dorbenor.shared.sync

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.http.apiCalls.RestBaseApi
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.sync.data.ChangeData
import io.dorbenor.shared.sync.data.SyncInitialRequest
import io.dorbenor.shared.sync.data.SyncInitialResponse
import io.dorbenor.shared.sync.data.SyncUploadRequest
import io.dorbenor.shared.sync.data.SyncUploadResponse
import io.dorbenor.shared.sync.hook.SyncNotificationHookProvider
import io.dorbenor.shared.sync.hook.TypeHook
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.extensions.errorMessage
import io.dorbenor.shared.utils.extensions.statusCode
import io.ktor.http.HttpStatusCode
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncOperation(
    private val storageOperationProvider: SyncStorageOperationProvider,
    private val syncConfiguration: SyncConfiguration,
    private val loggedInUserProvider: LoggedInUserProvider,
    private val apiCallHelper: ApiCallHelper,
    private val syncNotificationHookProvider: SyncNotificationHookProvider,
    private val networkStatusProvider: NetworkStatusProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    private val logger = getLogger(this)
    /**
     * Assigned from `startSync` in `execute`; the `finally` block checks `isInitialized` so
     * `endSync` is only sent when a session was actually opened.
     */
    internal lateinit var syncData: SyncInitialResponse
    private val syncApi: SyncApi = apiCallHelper.syncApi
    /**
     * Null means success so far; the catch blocks set it, and an `endSync` failure is only kept
     * when nothing earlier failed, so the first error wins.
     */
    var syncException: Exception? = null
        private set
    var rerunSync = false

    val scope: CoroutineScope by lazy {
        CoroutineScope(dispatcher)
    }
    private var lastProgressUpdate: Job? = null
    /**
     * The initial value lists every batched and not-requested type, with no current type and zero
     * counts.
     */
    var progress: Progress by Delegates.observable(
        Progress(
            syncConfiguration.batchedTypes + syncConfiguration.notRequestedTypes,
            null, 0, 0
        )
    ) { _, _, newProgress ->
        val previousUpdate = lastProgressUpdate
        // Each update waits for the previous job, so the listener sees updates in assignment order
        // even on a multi-threaded dispatcher; `processSyncEnd` joins the last one.
        lastProgressUpdate = scope.launch {
            previousUpdate?.join()
            syncConfiguration.progressListener.update(newProgress)
        }
    }
    /**
     * A no-op until `cancel` replaces it with a throwing lambda; it is polled before each upload
     * batch, each `deleteData` and each download batch, so cancellation takes effect there rather
     * than mid-request.
     */
    private var checkCanceled: () -> Unit = { }
    /**
     * Keeps the configured value unless a sync ends with no error, in which case it takes the
     * server's `nextLastModified`.
     */
    var newLastModified: DateTime? = syncConfiguration.lastModified
        private set

    @Suppress("UNCHECKED_CAST")
    internal fun <T : BaseDTO> createTypeSyncOperation(type: KClass<T>): TypeSyncOperation<T> {
        // Picks the REST API that matches the class; any other class throws
        // `IllegalStateException`. The final cast is unchecked because each branch yields the
        // operation for its concrete type.
        return when (type) {
            ForeignAccountDTO::class -> createTypeSyncOperationReified<ForeignAccountDTO>(
                apiCallHelper.foreignAccountApi
            )
            ContactApiDTO::class -> createTypeSyncOperationReified<ContactApiDTO>(
                apiCallHelper.contactApi
            )
            CompanyApiDTO::class -> createTypeSyncOperationReified<CompanyApiDTO>(
                apiCallHelper.companyApi
            )
            ReminderApiDTO::class -> createTypeSyncOperationReified<ReminderApiDTO>(
                apiCallHelper.reminderApi
            )
            DorbenorBoxDTO::class -> createTypeSyncOperationReified<DorbenorBoxDTO>(
                apiCallHelper.dorbenorBoxApi
            )
            // `SettingApiDTO` is generic, so it is built with an `Any` type argument.
            SettingApiDTO::class -> createTypeSyncOperationReified<SettingApiDTO<Any>>(
                apiCallHelper.settingsApi
            )
            DocumentTypeApiDTO::class -> createTypeSyncOperationReified<DocumentTypeApiDTO>(
                apiCallHelper.documentTypeApi
            )
            DocumentTypeSchemeDTO::class -> createTypeSyncOperationReified<DocumentTypeSchemeDTO>(
                apiCallHelper.documentTypeSchemeApi
            )
            FeatureLicense::class -> createTypeSyncOperationReified<FeatureLicense>(
                apiCallHelper.featureLicenseApi
            )
            CompanyConnectionSettingDTO::class -> createTypeSyncOperationReified<CompanyConnectionSettingDTO>(
                apiCallHelper.companyConnectionSettingApi
            )
            ConversationDTO::class -> createTypeSyncOperationReified<ConversationDTO>(
                apiCallHelper.conversationApi
            )
            DocumentApiDTO::class -> createTypeSyncOperationReified<DocumentApiDTO>(
                apiCallHelper.documentApi
            )
            TagApiDTO::class -> createTypeSyncOperationReified<TagApiDTO>(
                apiCallHelper.tagApi
            )
            else -> throw IllegalStateException("$type is not supported")
        } as TypeSyncOperation<T>
    }

    /**
     * The progress callback folds the per-type counts into the shared `progress`, naming this type
     * as current.
     */
    private inline fun <reified T : BaseDTO> createTypeSyncOperationReified(restApi: RestBaseApi<T>): TypeSyncOperation<T> {
        val type = T::class
        return TypeSyncOperation(
            type,
            storageOperationProvider.get(type),
            restApi,
            syncConfiguration.lastModified.createTypeHook(type),
            { typeProgress -> progress = progress.copy(currentType = type, totalObjects = typeProgress.totalObjects, doneObjects = typeProgress.currentObjects) },
        )
    }

    // Conversations and documents get a notification hook once a last modified date is known.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : BaseDTO> DateTime?.createTypeHook(type: KClass<T>): TypeHook<T> {
        // A null date therefore gives every type the no-op hook.
        return when {
            this != null -> when (type) {
                ConversationDTO::class -> syncNotificationHookProvider.createConversationHook(this) as TypeHook<T>
                DocumentApiDTO::class -> syncNotificationHookProvider.createDocumentHook(this) as TypeHook<T>
                else -> syncNotificationHookProvider.createNoopHook()
            }
            else -> syncNotificationHookProvider.createNoopHook()
        }
    }

    /**
     * Fails before the `try` when no user is logged in, so neither `start` nor `finished` reaches
     * the progress listener in that case.
     */
    suspend fun execute() {
        logger.info { "starting sync" }
        if (!loggedInUserProvider.loggedIn) {
            logger.error(Exception("automatic stacktrace")) { "sync started without a logged in user" }
            throw IllegalStateException("no logged in User")
        }
        try {
            syncConfiguration.progressListener.start()
            // The configured `lastModified` goes to the server, which answers with the session id,
            // user data and changed and deleted ids per type.
            syncData = syncApi.startSync(SyncInitialRequest { lastModified = syncConfiguration.lastModified })
            logger.info { "sync ${syncData.syncId} started" }

            updateUserData()

            // `map` is eager, so each type finishes its upload, delete and download in
            // configuration order before the next starts. Upload comes first so that `deleteData`
            // can skip ids just uploaded.
            val batchedOperations = syncConfiguration.batchedTypes.map { createTypeSyncOperation(it) }
            val downloadNotifications = batchedOperations.map { typeOperation ->
                typeOperation.uploadData()
                typeOperation.deleteData()
                typeOperation.downloadData()
            }
            // These types are only deleted and downloaded; nothing local is uploaded for them.
            val notRequestedOperations = syncConfiguration.notRequestedTypes.map { createTypeSyncOperation(it) }
            val notRequestedNotifications = notRequestedOperations.map { typeOperation ->
                typeOperation.deleteData()
                typeOperation.downloadData()
            }

            // Commit happens before any after-update notification, so hooks run against stored
            // data; if commit throws, no notification is sent.
            storageOperationProvider.commit()

            // Each `DownloadedData` carries one downloaded batch together with `notifyUpdate`.
            downloadNotifications.plus(notRequestedNotifications).forEach { listener ->
                listener.forEach {
                    it.notify()
                }
            }
        } catch (e: CanceledException) {
            logger.info { "sync was canceled, rerun requested: $rerunSync" }
            syncException = e
        } catch (e: Exception) {
            syncException = e
            // This may replace the stored exception with a clearer one for known HTTP status
            // codes.
            handleErrorResponse(e)
        } finally {
            if (::syncData.isInitialized) {
                try {
                    syncApi.endSync(syncData.syncId)
                    if (syncException == null) {
                        newLastModified = syncData.nextLastModified
                    } else {
                        logger.debug { "last modified not updated because of $syncException" }
                    }
                } catch (e: Exception) {
                    if (syncException == null) {
                        syncException = e
                    }
                }
            } else {
                logger.debug { "no sync data available, sync not ended on server" }
            }
            // Runs on every path that got past the login check, after `endSync`.
            processSyncEnd()
        }
    }

    fun cancel() {
        checkCanceled = { throw CanceledException() }
    }

    /**
     * A non-null `syncException` triggers a storage rollback before the listener is told the
     * result.
     */
    suspend fun processSyncEnd() {
        logger.info { "sync finished, successful: ${syncException == null}" }
        syncException?.also {
            logger.error(it) { "sync failed, rolling back changes, rerun requested: $rerunSync" }
            storageOperationProvider.rollback()
        }

        // `NonCancellable` lets the wait for the last queued progress update finish even if the
        // caller is cancelled, so `finished` always comes after it.
        withContext(NonCancellable) { lastProgressUpdate?.join() }
        syncConfiguration.progressListener.finished(syncException == null, newLastModified)
    }

    fun updateUserData() {
        with(storageOperationProvider.getUserSyncStorageOperation()) {
            with(syncData) {
                // Null fields in the start response leave the stored values unchanged.
                user?.let { updateUser(it) }
                actingUser?.let { updateActingUser(it) }
                accountStatus?.let { updateAccountStatus(it) }
            }
        }
    }

    /**
     * Handles one type within the current session; `syncData` must already be set when it is
     * constructed.
     */
    inner class TypeSyncOperation<T : BaseDTO>(
        private val type: KClass<out T>,
        private val storage: SyncStorageOperation<T>,
        private val restApi: RestBaseApi<T>,
        private val syncNotificationHook: TypeHook<T>,
        progressListener: (TypeProgress) -> Unit
    ) {
        /**
         * Collects ids across all upload batches so that `deleteData` does not remove objects this
         * client just sent.
         */
        private val uploadedIds = mutableSetOf<String>()
        /**
         * Looked up by the class's simple name; a type the server did not mention gets empty
         * lists, so nothing is deleted or downloaded for it.
         */
        private val typeSyncData = syncData.changes[type.simpleName] ?: ChangeData(emptyList(), emptyList())

        var progress: TypeProgress by Delegates.observable(
            TypeProgress(
                currentUpload = 0, totalUpload = 0, currentDownload =
                0, totalDownload = typeSyncData.changedIds.size
            )
        ) { _, _, changedProgress ->
            progressListener(changedProgress)
        }

        /**
         * For example, 250 modified objects with a batch size of 100 go up as 100, 100 and 50,
         * with a cancel check before each. `chunked` throws if the batch size is not positive.
         */
        suspend fun uploadData() {
            val changed = storage.stashAndGetModified()
            progress = progress.copy(totalUpload = changed.size)
            changed
                .chunked(syncConfiguration.batchSize)
                .forEach {
                    checkCanceled()
                    uploadDataBatch(it)
                }
        }

        /**
         * Every sent id is committed as uploaded, whether the server accepted or rejected it; only
         * the local data differs between the two cases.
         */
        suspend fun uploadDataBatch(changedObjects: List<T>) {
            logger.info { "uploading ${changedObjects.size} changed objects" }

            val uploadResponse = syncApi.uploadData(
                SyncUploadRequest(
                    syncId = syncData.syncId,
                    syncType = type.simpleName!!,
                    data = changedObjects,
                )
            )

            logger.info { "upload response: $uploadResponse" }
            handleAcceptedUpload(uploadResponse)
            handleRejectedUpload(uploadResponse)

            val changedIds = changedObjects.map { it.id }
            storage.commitModified(changedIds)
            uploadedIds.addAll(changedIds)
            progress =
                progress.copy(currentUpload = progress.currentUpload + changedObjects.size)
        }

        @Suppress("UNCHECKED_CAST")
        fun handleAcceptedUpload(response: SyncUploadResponse) {
            val acceptedObjects = response.acceptedObjects as List<T>
            // `first` holds the objects flagged deleted, which are removed locally; `second` holds
            // the rest, which are stored as returned by the server.
            with(acceptedObjects.partition { it.deleted }) {
                storage.batchPersist(second)
                storage.batchRemove(first.map { it.id })
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun handleRejectedUpload(response: SyncUploadResponse) {
            val rejectedIds = response.rejectedIds
            rejectedIds.forEach {
                this@SyncOperation.logger.info { "${type.simpleName} ${it.key} was rejected: ${it.value}" }
            }
            // A rejected id with no replacement is removed locally; one with a replacement has
            // that replacement stored in its place.
            with(rejectedIds.entries.partition { it.value.replacement == null }) {
                storage.batchRemove(first.map { it.key })
                storage.batchPersist(second.map { it.value.replacement!! as T })
            }
        }

        fun deleteData() {
            checkCanceled()
            // For example, server-deleted ids a, b and c with b uploaded in this session remove
            // only a and c.
            storage.batchRemove((typeSyncData.deletedIds - uploadedIds))
        }

        /**
         * Sends one `getByIds` request per chunk. The before-hook sees each batch before it is
         * persisted, while the after-hook is deferred by returning the batch with `notifyUpdate`,
         * which `execute` calls after commit.
         */
        internal suspend fun downloadData(): List<DownloadedData<T>> {
            return typeSyncData.changedIds
                .chunked(syncConfiguration.batchSize)
                .map { ids ->
                    checkCanceled()
                    restApi.getByIds(ids).execute().also {
                        logger.debug { "downloaded page with ${it.size} objects" }
                        syncNotificationHook.beforeBatchUpdate(it)

                        storage.batchPersist(it)
                    }.apply {
                        // Progress counts the ids requested, not the objects returned, so it still
                        // reaches `totalDownload` if some ids come back empty.
                        progress = progress.copy(
                            currentDownload = progress.currentDownload + ids.size
                        )
                    }.let { list ->
                        DownloadedData(list, ::notifyUpdate)
                    }
                }
        }

        suspend fun notifyUpdate(list: List<T>) {
            syncNotificationHook.afterBatchUpdate(list)
        }
    }

    /**
     * Called only from the generic catch in `execute`. A 401 or 403 logs the user out, a 400 or
     * 404 becomes an `IllegalStateException` with the server message, and any other code keeps the
     * original exception.
     */
    fun handleErrorResponse(response: Exception) {
        val code = response.statusCode
        val message = response.errorMessage
        logger.debug { "error response with status $code: $message" }
        when (code) {
            HttpStatusCode.Unauthorized.value, HttpStatusCode.Forbidden.value -> {
                logger.debug { "client is not authorized, logging out" }
                loggedInUserProvider.logOut()
                syncException = IllegalStateException("client is not authorized. probably wrong or old credentials: $message")
            }
            HttpStatusCode.BadRequest.value -> syncException = IllegalStateException("client sent bad data. $message")
            HttpStatusCode.NotFound.value -> syncException = IllegalStateException("The requested resource could not be found. $message")
            else -> syncException = response
        }
    }
}
