/*
 * Runs a one-at-a-time upload queue for locally pending documents and reports progress as
 * UploadState events on a shared flow. A start call adds the pending documents to
 * pendingDocuments, measuring their page files as it goes. When no upload is running, it checks
 * connectivity and picks the first eligible id to upload. The upload result arrives asynchronously
 * through the collector launched in init, which syncs the document, optionally shares it to a
 * conversation, emits End or ServerError, and then pulls the next id. The queue therefore drains
 * through a chain of result handlers until nothing eligible is left and Finish is emitted, with
 * runningInstancesByID, pendingDocuments and currentUploadingDocument shared between the caller's
 * coroutine and those collectors.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.constants.APIErrorCode
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.ConsumeDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.documents.GetPagesForDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetPendingDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.SetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.SyncDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocVerificationUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocumentUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.shouldCheckForLicense
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.utils.NetworkStatusProvider
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The scope hosts both result collectors for the helper's lifetime; by default it is a new IO
 * scope that nothing in this class cancels.
 */
class UploadHelper(
    private val userCanUploadDocumentUseCase: UploadDocVerificationUseCase,
    private val getPagesForDocumentUseCase: GetPagesForDocumentUseCase,
    private val getPendingDocumentsUseCase: GetPendingDocumentUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val syncDocumentUseCase: SyncDocumentUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase,
    private val setUploadErrorUseCase: SetUploadErrorUseCase,
    private val uploadDocumentUseCase: UploadDocumentUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val consumeDocumentUseCase: ConsumeDocumentUseCase,
    private val loggedInUserProvider: LoggedInUserProvider,
    private val settingService: SettingService,
    private val networkStatusProvider: NetworkStatusProvider,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    /**
     * Page paths of the document handed to the upload use case; uploadDocument assigns it before
     * reading it, and reading this lateinit before that assignment would throw.
     */
    private lateinit var currentDocumentPagesPaths: List<String?>
    /**
     * The document whose upload result is awaited; the result handler takes its fId and
     * conversation metadata from here, so it must name the document the incoming result belongs
     * to.
     */
    private var currentUploadingDocument: Document? = null
    /**
     * Ids currently being uploaded; while non-empty, scheduleUpload only queues and leaves
     * starting the next upload to the result handler. It is synchronized because the caller and
     * the collectors touch it from different coroutines.
     */
    private val runningInstancesByID: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    /**
     * Ids queued for upload, kept in insertion order because the backing set is a LinkedHashSet;
     * getNextPendingDocument removes ids as it inspects them.
     */
    private val pendingDocuments: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /**
     * No replay or buffer: emit suspends until every current collector takes the event, and events
     * sent while nobody collects are dropped.
     */
    private val mutableUploadState: MutableSharedFlow<UploadState> = MutableSharedFlow()
    val uploadState: SharedFlow<UploadState> = mutableUploadState

    /**
     * Each result flow gets its own long-lived collector, so results of one kind are handled one
     * after another in arrival order.
     */
    init {
        scope.launch {
            syncDocumentUseCase.result.collect { result ->
                onDocumentsSynced(result)
            }
        }
        scope.launch {
            uploadDocumentUseCase.result.collect { result ->
                onUploadDocument(result)
            }
        }
    }


    /**
     * Read from the use case on each access, so the counts placed in emitted states reflect the
     * store at emit time.
     */
    val documentsPendingCount get() = getPendingDocumentsUseCase.getPendingDocumentsCount()

    sealed class UploadState {
        data class Queued(val document: Document, val documentSize: Long) : UploadState()
        data class Started(val document: Document, val totalSize: Long) : UploadState()
        data class NotifyLimitExceed(val pendingDocCount: Int) : UploadState()
        data class ShowError(val msgKey: String) : UploadState()
        data class Failed(val errorCode: Int?) : UploadState()
        data class End(val responseDocument: DocumentApiDTO) : UploadState()
        data class DocReplaced(val replacedDocId: String, val documentId: String) : UploadState()
        data object DocDeleted : UploadState()
        data class QueueFailed(private val documentId: String, val errorMessage: String) : UploadState()
        data object Finish : UploadState()
        data class ServerError(val pendingDocCount: Int, val errorCode: Int, val maxFileSize: Int) : UploadState()
    }

    /**
     * Lets callers write id in helper to ask whether that document is uploading right now; ids
     * that are queued but not yet started answer false.
     */
    operator fun contains(documentId: String) = documentId in runningInstancesByID

    /**
     * Logged-out users get Finish at once; otherwise every pending document is queued and the
     * queue starts if it is idle.
     */
    suspend fun startUploadAsync() {
        if (!loggedInUserProvider.loggedIn) {
            notify(UploadState.Finish)
            return
        }
        scheduleUpload()
    }

    /**
     * An id that is already uploading skips straight to scheduling. Otherwise the document is
     * queued first. If it fails the upload check, NotifyLimitExceed is emitted, but scheduling
     * still runs and getNextPendingDocument later drops that id.
     */
    suspend fun startUploadAsync(documentId: String) {
        if (!loggedInUserProvider.loggedIn) {
            notify(UploadState.Finish)
            return
        }
        val document = if (documentId in runningInstancesByID) {
            null
        } else {
            getPendingDocumentsUseCase.getPendingDocumentById(documentId)
        }
        if (document != null) {
            addToPendingQueue(document)
            if (!userCanUploadDocumentUseCase.execute(UploadDocVerificationUseCase.Params(document))) {
                notify(UploadState.NotifyLimitExceed(documentsPendingCount))
            }
            scheduleUpload()
        } else {
            scheduleUpload()
        }
    }

    private suspend fun scheduleUpload() {
        val documents = getPendingDocumentsUseCase.getPendingDocuments()
        if (documents != null && documents.valid()) {
            documents.forEach {
                if (!runningInstancesByID.contains(it.fId)) {
                    addToPendingQueue(it)
                }
            }
        }
        // While an upload is in flight, its result handler picks up the queue. Otherwise, with
        // nothing queued, Finish is emitted so collectors can stop waiting.
        if (runningInstancesByID.isNotEmpty()) return
        if (pendingDocuments.isNotEmpty()) {
            uploadNextDocument()
        } else {
            notify(UploadState.Finish)
        }
    }

    /**
     * Sizes the document by summing its page file lengths, e.g. pages of 120000 and 80000 bytes
     * give Queued with size 200000. A null or blank path throws from check, which records
     * DOCUMENT_MISSING_PAGES and emits QueueFailed, while any other exception emits a generic
     * ShowError. In both error cases the id is never added to the queue.
     */
    private suspend fun addToPendingQueue(document: Document) {
        val pages = getPagesForDocumentUseCase.getDocumentPagesPaths(document.fId)
        try {
            var size = 0L
            for (page in pages) {
                check(!page.isNullOrBlank()) { "Page path found empty for document: ${document.fId}" }
                // A missing file reports length 0 here rather than throwing, so it passes queuing
                // and is caught later by the corruption check in uploadDocument.
                with(File(page)) {
                    size += length()
                }
            }
            pendingDocuments.add(document.fId)
            notify(UploadState.Queued(document, size))
        } catch (e: IllegalStateException) {
            e.log()
            val error = APIErrorCode.DOCUMENT_MISSING_PAGES.code
            saveDocumentError(document.fId, error)
            notify(UploadState.QueueFailed(
                document.fId,
                StringResourceHelper.getString(SharedKeys.key_upload_file_missing)
            ))
        } catch (e: Exception) {
            e.log()
            notify(UploadState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
        }
    }

    /**
     * When no eligible id remains, both sets are reset and Finish ends the run.
     */
    private suspend fun uploadNextPendingDocument() {
        val nextDocId = getNextPendingDocument()
        if (nextDocId == null) {
            if (pendingDocuments.isNotEmpty()) {
                pendingDocuments.clear()
            }
            runningInstancesByID.clear()
            notify(UploadState.Finish)
            return
        }
        uploadDocument(nextDocId)
    }

    /**
     * Returns without any event when the id is already uploading or the document no longer exists.
     */
    private suspend fun uploadDocument(documentId: String) {
        val document = getDocument(documentId)
        if (documentId in runningInstancesByID || document == null) return

        currentUploadingDocument = document
        currentDocumentPagesPaths = getPagesForDocumentUseCase.getDocumentPagesPaths(documentId)
        // Marked running before the checks, so a concurrent scheduleUpload will not start a second
        // upload; the failure branch below removes it again.
        runningInstancesByID.add(documentId)
        var docCorrupted = false
        var totalDocSize = 0L
        // Null paths are dropped, and any file of length 0 or less, including a missing one, marks
        // the document corrupted while its length still adds to the total.
        val pages = currentDocumentPagesPaths.filterNotNull().map {
            val imageFile = File(it)
            if (imageFile.length() <= 0)
                docCorrupted = true
            totalDocSize += imageFile.length()
            imageFile
        }

        // The limit is inclusive: with a limit of 10000000, pages of 6000000 and 4000000 bytes
        // total 10000000 and are rejected. Corruption wins over size when both apply, giving
        // DOCUMENT_MISSING_PAGES.
        if (totalDocSize >= documentSizeLimit || docCorrupted) {
            val errorCode: Int
            val exception = if (docCorrupted) {
                errorCode = APIErrorCode.DOCUMENT_MISSING_PAGES.code
                Exception("One or many images files is missing for the document," +
                        "Document pages size = ${currentDocumentPagesPaths.size}")
            } else {
                errorCode = APIErrorCode.FILE_TOO_BIG.code
                Exception("Document was too big, total size = $totalDocSize")
            }
            exception.log()
            saveDocumentError(documentId, errorCode)
            runningInstancesByID.remove(documentId)
            notify(UploadState.Failed(errorCode))
            // The failed document is skipped and the queue continues, re-checking connectivity
            // first.
            uploadNextDocument()
            return
        }

        notify(UploadState.Started(document, totalDocSize))
        // The outcome is not returned here; it arrives through uploadDocumentUseCase.result and is
        // handled by onUploadDocument.
        withContext(Dispatchers.IO) {
            uploadDocumentUseCase.execute(UploadDocumentUseCase.Params(document.toDTO(), pages))
        }
    }

    private suspend fun saveDocumentError(documentID: String, errorCode: Int) {
        withContext(Dispatchers.Default) {
            setUploadErrorUseCase.execute(documentID, errorCode)
        }
    }

    /**
     * Used only to build a logged message for server failures; it is never thrown.
     */
    private class ServerException(message: String) : Exception(message)

    /**
     * Read again on every access, so each size check uses the current allowed maximum.
     */
    private val documentSizeLimit get() = getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed()

    private fun getDocument(documentID: String): Document? {
        return fetchDocByIdUseCase.fetch(documentID)
    }

    /**
     * Iterates a snapshot taken while holding the set's lock, since iterating a synchronized set
     * needs manual locking. Each inspected id is removed whether or not it qualifies. Documents
     * that are gone, not in the upload-pending state, already running or refused by the upload
     * check therefore drop out of the queue. The first qualifying id, in insertion order, is
     * returned.
     */
    private fun getNextPendingDocument(): String? {
        if (pendingDocuments.isEmpty()) return null
        for (id in synchronized(pendingDocuments) { pendingDocuments.toList() }) {
            val doc = getDocument(id)
            pendingDocuments.remove(id)
            if (doc != null
                && doc.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
                && !runningInstancesByID.contains(id)
                && userCanUploadDocumentUseCase.execute(UploadDocVerificationUseCase.Params(doc))
            ) {
                return doc.fId
            }
        }
        return null
    }

    /**
     * Gate before every next upload. When offline, the message depends on the cause: online but
     * not on WiFi under the WiFi-only setting shows the no-WiFi text, and fully offline shows the
     * no-internet text. Either way the queue is dropped and Finish is emitted.
     */
    private suspend fun uploadNextDocument() {
        if (isOnlineRegardWIFISetting) {
            uploadNextPendingDocument()
        } else {
            if (networkStatusProvider.isOnline()) {
                notify(UploadState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_wifi)))
            } else {
                notify(UploadState.ShowError(StringResourceHelper.getString(SharedKeys.key_upload_no_internet)))
            }
            if (pendingDocuments.isNotEmpty()) {
                pendingDocuments.clear()
            }
            runningInstancesByID.clear()
            notify(UploadState.Finish)
        }
    }

    /**
     * A missing setting or any value other than true means any connection counts.
     */
    private val isOnlineRegardWIFISetting: Boolean
        get() {
            val wifiOnlySetting = settingService.get(MobileSettings.MOBILE_PREF_WIFI_ONLY)
            return if (wifiOnlySetting?.value == true) {
                networkStatusProvider.isOnlineViaWifi()
            } else
                networkStatusProvider.isOnline()
        }

    /**
     * Shares the server id of the uploaded document with the conversation named in the local
     * metadata.
     */
    private suspend fun shareToConversation(docId: String, conversationId: String, identifier: String?) {
        withContext(Dispatchers.Default) {
            shareDocumentsUseCase.execute(
                ShareDocumentsUseCase.Params(
                    conversationId,
                    listOf(docId),
                    identifier,
                    true,
                    null
                )
            )
        }
    }

    /**
     * Runs on the result collector. On success the local document is synced with the server copy
     * before its id leaves runningInstancesByID, so a scheduleUpload call in between only queues.
     * Sharing follows the sync when the metadata asks for it, then End and the next upload. Result
     * kinds other than Success and Error are ignored.
     */
    private suspend fun onUploadDocument(state: UploadDocumentUseCase.Result) {
        when (state) {
            is UploadDocumentUseCase.Result.Success -> {
                withContext(Dispatchers.Default) {
                    syncDocumentUseCase.execute(
                        SyncDocumentUseCase.Params(
                            currentUploadingDocument!!.fId,
                            state.document
                        )
                    )
                }
                val metaConversationInformation = currentUploadingDocument?.metaConversationInformation
                if (metaConversationInformation?.shouldShareAfterUpload() == true) {
                    shareToConversation(state.document.id, metaConversationInformation.conversationId, metaConversationInformation.identifier)
                }
                runningInstancesByID.remove(currentUploadingDocument?.fId)
                notify(UploadState.End(state.document))
                uploadNextDocument()
            }

            is UploadDocumentUseCase.Result.Error -> {
                // Removed before the error is handled so the next upload is not blocked, mirroring
                // the success path.
                runningInstancesByID.remove(currentUploadingDocument!!.fId)
                handleServerError(state.errorMessage, currentUploadingDocument!!, state.errorCode)
                uploadNextDocument()
            }
            else -> {}
        }
    }

    /**
     * A 402 becomes TOO_MANY_COMPANY_DOCUMENTS when the document needs no license check and
     * TOO_MANY_DOCUMENTS when it does. Any other status is stored unchanged, e.g. 500 is saved as
     * 500. ServerError also carries the pending count and the current size limit.
     */
    private suspend fun handleServerError(error: String, document: Document, statusCode: Int) {
        val exception: ServerException
        var errorCode = statusCode
        if (statusCode == 402) {
            errorCode = if (!document.shouldCheckForLicense) {
                exception = ServerException("Upload failed for company document limit reached, canChargeUser:false, status code: 402")
                APIErrorCode.TOO_MANY_COMPANY_DOCUMENTS.code
            } else {
                exception = ServerException("Upload failed for user document limit reached, status code: 402")
                APIErrorCode.TOO_MANY_DOCUMENTS.code
            }
            exception.log()
        } else {
            exception = ServerException("Upload failed status code : $statusCode errorMessage : $error").also { it.log() }
        }
        saveDocumentError(document.fId, errorCode)
        notify(
            UploadState.ServerError(
                documentsPendingCount,
                errorCode,
                getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed()
            )
        )
    }

    /**
     * DocAdded triggers consumeDocumentUseCase only when the old document needs the license check;
     * deletions and replacements become UI events, and sync errors are ignored.
     */
    private suspend fun onDocumentsSynced(state: SyncDocumentUseCase.Result) {
        when (state) {
            is SyncDocumentUseCase.Result.DocAdded -> {
                if (state.oldDocument.shouldCheckForLicense) {
                    withContext(Dispatchers.Default) {
                        // True only when the old document has dorbenorBoxInfo.
                        consumeDocumentUseCase.execute(state.oldDocument.dorbenorBoxInfo?.let { true } ?: false)
                    }
                }
            }
            is SyncDocumentUseCase.Result.DocDeleted -> notify(UploadState.DocDeleted)
            is SyncDocumentUseCase.Result.DocReplaced -> notify(
                UploadState.DocReplaced(
                    state.docApiDto.id,
                    state.documentId,
                )
            )
            is SyncDocumentUseCase.Result.Error -> Unit
        }
    }

    /**
     * Suspends the caller until collectors take the event, so slow collectors pace the whole
     * queue.
     */
    private suspend fun notify(state: UploadState) {
        mutableUploadState.emit(state)
    }
}
