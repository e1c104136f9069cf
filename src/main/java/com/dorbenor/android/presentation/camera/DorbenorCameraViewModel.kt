/*
 * Lets a camera screen save, compress, thumbnail, import and file captured documents, and verify
 * box QR codes, all through injected use cases. Requests go out through those use cases, and
 * results come back by three routes: LiveData sources wired in init (save, compress), a flow
 * collected in init (QR verification), or coroutines that post directly (thumbnail, import). Each
 * result is mapped to a nested sealed state and exposed through a read-only LiveData view of a
 * private mutable holder. captureDoc must be set before compressDocument does anything or
 * getUpgradePlan returns.
 */
package com.dorbenor.android.presentation.camera

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.camera.R
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.camera.extensions.getFileNameWithoutExtension
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.extensions.getUpgradePlanForUploadSize
import com.dorbenor.shared.clients.extensions.isHighestPlan
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.accountType.AccountTypeId2023
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import models.CapturedDoc
import models.ImageContextPage
import models.Page
import models.PdfPage

/**
 * Coroutines started here run in viewModelScope, so they are cancelled when the ViewModel is
 * cleared, including the QR result collection started in init.
 */
class DorbenorCameraViewModel @Inject constructor(
    private val saveCapturedDocUseCase: SaveCapturedDocUseCase,
    private val addThumbNailUseCase: AddThumbnailUseCase,
    private val addToDorbenorBoxUseCase: AddToDorbenorBoxUseCase,
    private val fetchAccountStatusUseCase: FetchAccountStatusUseCase,
    private val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase,
    private val verifyQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase,
    private val compressCapturedDocUseCase: CompressCapturedDocUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase,
    private val importHelper: ImportHelper,
) : ViewModel() {
    sealed class VerifyQRCodeState {
        /**
         * Emitted for any verification result that is neither VerificationSuccessful nor Error.
         */
        object ShowError : VerifyQRCodeState()
        /**
         * proposedBoxNr is never null here because onVerifyQRCodeResult replaces a missing number
         * with 0.
         */
        data class ShowSuccess(val fbCode: String, val proposedBoxNr: Int) : VerifyQRCodeState()
        data class ShowFailure(val fbCode: String, val error: String?) : VerifyQRCodeState()
    }

    sealed class GetDorbenorBoxByCodeState {
        object ShowError : GetDorbenorBoxByCodeState()
        data class ShowRegisterBox(
            var fbCode: String
        ) : GetDorbenorBoxByCodeState()

        data class ShowSuccess(
            var box: DorbenorBox,
            var fbCode: String
        ) : GetDorbenorBoxByCodeState()
    }

    sealed class CompressDocumentState {
        object ShowError : CompressDocumentState()
        object ShowProcessing : CompressDocumentState()
        object ShowSuccess : CompressDocumentState()
        /**
         * Carries the size the compression use case reported after it could not get under the
         * limit.
         */
        data class ShowSizeExceeded(val sizeAfterCompression: Long) : CompressDocumentState()
    }

    sealed class SaveDocumentState {
        object ShowError : SaveDocumentState()
        data class ShowSuccess(val document: Document) : SaveDocumentState()
    }

    sealed class AddThumbNailState {
        object ShowError : AddThumbNailState()
        data class ShowSuccess(val document: Document) : AddThumbNailState()
    }

    sealed class ImportDocumentState {
        /**
         * Holds one id per imported uri on the individual path, and a single-element list on the
         * multipage path.
         */
        data class OnSuccess(val documentIds: List<String>) : ImportDocumentState()
        data class OnError(val e: Throwable) : ImportDocumentState()
    }

    var capturedDocs: List<CapturedDoc>? = null

    /**
     * The document that compressDocument and getUpgradePlan act on. While it is null,
     * compressDocument does nothing and getUpgradePlan throws.
     */
    var captureDoc: CapturedDoc? = null

    /**
     * The holder is created lazily on first access. For save and compress that first access
     * happens in init, when the sources are attached.
     */
    private val mutableSaveDocumentStateLiveData: MediatorLiveData<SaveDocumentState> by lazy {
        MediatorLiveData<SaveDocumentState>()
    }
    private val mutableAddThumbnailStateLiveData: MediatorLiveData<AddThumbNailState> by lazy {
        MediatorLiveData<AddThumbNailState>()
    }
    private val mutableVerifyQRCodeUseCaseStateLiveData: MediatorLiveData<VerifyQRCodeState> by lazy {
        MediatorLiveData<VerifyQRCodeState>()
    }
    /**
     * States are wrapped in Event here and in importDocsState, while save, thumbnail and QR states
     * are posted unwrapped.
     */
    private val compressDocStateLiveData: MediatorLiveData<Event<CompressDocumentState>> by lazy {
        MediatorLiveData<Event<CompressDocumentState>>()
    }

    /**
     * Written only with postValue, because both import paths set it from IO coroutines.
     */
    private val importDocsState = MutableLiveData<Event<ImportDocumentState>>()

    val saveDocumentStateLiveData: LiveData<SaveDocumentState>
        get() = mutableSaveDocumentStateLiveData

    val addThumbnailStateLiveData: LiveData<AddThumbNailState>
        get() = mutableAddThumbnailStateLiveData

    val verifyQRCodeUseCaseStateLiveData: LiveData<VerifyQRCodeState>
        get() = mutableVerifyQRCodeUseCaseStateLiveData

    val compressDocumentStateLiveData: LiveData<Event<CompressDocumentState>>
        get() = compressDocStateLiveData

    val importDocumentStateLiveData: LiveData<Event<ImportDocumentState>>
        get() = importDocsState

    /**
     * Recorded only when a save succeeds, and left unchanged when a save fails.
     */
    private var capturedDocId: String? = null
    var dorbenorBoxID: String? = null
    var dorbenorBoxCode: String? = null

    private val scope = viewModelScope

    /**
     * A MediatorLiveData forwards its sources only while it has an active observer, so save and
     * compress results reach the callbacks only while the screen observes them. The QR flow is
     * collected for the whole life of the scope, whether or not anything observes.
     */
    init {
        mutableSaveDocumentStateLiveData.addSource(saveCapturedDocUseCase.getLiveData()) {
            onSaveCapturedDocResult(it)
        }
        compressDocStateLiveData.addSource(compressCapturedDocUseCase.getLiveData()) {
            onCompressDocumentStateChanged(it)
        }
        scope.launch {
            verifyQRCodeUseCase.result.collect {
                onVerifyQRCodeResult(it)
            }
        }
    }

    /**
     * Picks the import path by count: several captured docs become separate documents, and one doc
     * becomes a single multipage document.
     */
    fun importDocuments(
        documents: List<CapturedDoc>, context: Context, conversationId: String?,
        identifier: String?, uploadMetaData: HashMap<String, String>?,
        defaultThumbnailId: Int,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Only the first page of each doc is turned into a uri, so any later pages of those docs
        // are not imported on this path. For example, three docs give three uris and three ids.
        if (documents.size > 1) { // individual docs are necessary

            val uris = documents.map { doc ->
                val page = doc.pageList[0]
                when (page) {
                    is ImageContextPage -> Uri.parse(page.imageContext.path)
                    is PdfPage -> Uri.fromFile(File(page.pdfFilePath))
                    else -> throw IllegalStateException("page is neither pdf nor imageContext!")
                }
            }

            createIndividualDocuments(
                context,
                uris,
                conversationId,
                identifier,
                uploadMetaData,
                defaultThumbnailId,
                checkDocLicense,
                uploadAsTeam
            )
        } else { // create single doc
            // Reads documents[0] directly, so the list must hold at least one doc.
            val pages = documents[0].pageList
            var docTitle: String? = null
            val uris = pages.map { page ->
                when (page) {
                    is ImageContextPage -> Uri.parse(page.imageContext.path)
                    is PdfPage -> {
                        // The title comes from the first PDF page whose originalFileName is
                        // non-null. For example, pages [image, pdf with a null name, pdf named X]
                        // take their title from X, and a doc with only images keeps a null title.
                        if (docTitle == null) {
                            docTitle = page.originalFileName?.getFileNameWithoutExtension()
                        }
                        Uri.fromFile(File(page.pdfFilePath))
                    }
                    else -> throw IllegalStateException("page is neither pdf nor imageContext!")
                }
            }
            createMultipageDocument(
                context, uris, conversationId, identifier, uploadMetaData, defaultThumbnailId, checkDocLicense,
                uploadAsTeam, docTitle
            )
        }
    }

    /**
     * This is a synchronous fetch and may return null. isHighestPlan treats a null status as
     * false.
     */
    fun getAccountStatus(): AccountStatus? = fetchAccountStatusUseCase.fetch()

    fun saveDocument(
        uploadMetaData: HashMap<String, String>?,
        pages: List<Page>,
        conversationId: String?,
        taskId: String?,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Nothing is returned here. The outcome comes back through the use case's LiveData to
        // onSaveCapturedDocResult.
        saveCapturedDocUseCase.execute(
            SaveCapturedDocUseCase.Params(
                uploadMetaData,
                pages,
                conversationId,
                taskId,
                checkDocLicense,
                uploadAsTeam

            )
        )
    }

    fun addThumbNailToDocument(document: Document, thumbNailPath: String) {
        // The work runs on the default dispatcher, so the result is handed over with postValue
        // rather than by setting value.
        scope.launchDefault {
            val doc =
                addThumbNailUseCase.execute(AddThumbnailUseCase.Params(document, thumbNailPath))
            // A null document from the use case is reported as ShowError.
            val state =
                if (doc == null) AddThumbNailState.ShowError else AddThumbNailState.ShowSuccess(doc)
            mutableAddThumbnailStateLiveData.postValue(state)
        }
    }

    fun addToDorbenorBox(document: Document, dorbenorBoxId: String) {
        addToDorbenorBoxUseCase.execute(AddToDorbenorBoxUseCase.Params(document, dorbenorBoxId))
    }

    /**
     * Documents are fetched one by one on the calling thread. Any id that fetches to null is
     * skipped without a signal.
     */
    fun addToDorbenorBox(documentIds: List<String>, dorbenorBoxId: String) {
        documentIds.forEach {
            fetchDocByIdUseCase.fetch(it)?.run {
                addToDorbenorBoxUseCase.execute(AddToDorbenorBoxUseCase.Params(this, dorbenorBoxId))
            }
        }
    }

    fun hasDorbenorBox() = addToDorbenorBoxUseCase.hasDorbenorBox()

    fun getDorbenorBoxByCode(fbCode: String) = fetchDorbenorBoxUseCase.getBoxByQRCode(fbCode)

    /**
     * The result is not returned. It arrives through the verifyQRCodeUseCase.result collection
     * started in init.
     */
    fun verifyQrCode(fbCode: String) {
        scope.launchIO {
            verifyQRCodeUseCase.execute(VerifyDorbenorBoxQRCodeUseCase.Params(fbCode))
        }
    }

    fun compressDocument(maxSizeLimit: Long, lowestSize: Size) {
        // Does nothing when captureDoc is null. Processing and outcome states flow back through
        // the use case LiveData to onCompressDocumentStateChanged.
        captureDoc?.also {
            compressCapturedDocUseCase.execute(
                CompressCapturedDocUseCase.Params(
                    it, maxSizeLimit, lowestSize
                )
            )
        }
    }

    fun cancelCompression() {
        compressCapturedDocUseCase.cancel()
    }

    fun getMaxFileSizeAllowed() = getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed()

    /**
     * A null result, which a LiveData source can deliver, and any result type not listed here both
     * become ShowError. Setting value directly relies on MediatorLiveData source callbacks running
     * on the main thread.
     */
    private fun onSaveCapturedDocResult(result: SaveCapturedDocUseCase.Result?) {
        val state = when (result) {
            is SaveCapturedDocUseCase.Result.Success -> {
                // Remembers the saved document's id before the success state is published.
                capturedDocId = result.document.fId
                SaveDocumentState.ShowSuccess(result.document)
            }
            is SaveCapturedDocUseCase.Result.Error -> SaveDocumentState.ShowError
            else -> SaveDocumentState.ShowError
        }
        mutableSaveDocumentStateLiveData.value = state
    }

    private fun onVerifyQRCodeResult(result: VerifyDorbenorBoxQRCodeUseCase.Result) {
        val state = when (result) {
            is VerifyDorbenorBoxQRCodeUseCase.Result.VerificationSuccessful -> {
                // A missing proposed box number becomes 0.
                VerifyQRCodeState.ShowSuccess(result.fbCode, result.proposedBoxNr ?: 0)
            }
            is VerifyDorbenorBoxQRCodeUseCase.Result.Error -> {
                VerifyQRCodeState.ShowFailure(result.fbCode, result.error)
            }
            else -> {
                VerifyQRCodeState.ShowError
            }
        }
        // postValue hands the state to the main thread later. If several results arrive before
        // delivery, only the last one is seen.
        mutableVerifyQRCodeUseCaseStateLiveData.postValue(state)
    }

    /**
     * Result types not matched here leave the previous compress state unchanged.
     */
    private fun onCompressDocumentStateChanged(result: CompressCapturedDocUseCase.Result) {
        when (result) {
            is CompressCapturedDocUseCase.Result.Processing -> {
                compressDocStateLiveData.value =
                    Event(CompressDocumentState.ShowProcessing)
            }

            is CompressCapturedDocUseCase.Result.Success -> {
                compressDocStateLiveData.value =
                    Event(CompressDocumentState.ShowSuccess)
            }

            is CompressCapturedDocUseCase.Result.Error -> {
                compressDocStateLiveData.value =
                    Event(CompressDocumentState.ShowError)
            }

            is CompressCapturedDocUseCase.Result.SizeExceeded -> {
                compressDocStateLiveData.value =
                    Event(CompressDocumentState.ShowSizeExceeded(result.sizeAfterCompression))
            }
            else -> {}
        }
    }

    /**
     * Throws IllegalStateException from error() when captureDoc is null. Otherwise the plan is
     * chosen from the captured document's size, and the account counts as business only when the
     * account exists and is marked as business.
     */
    fun getUpgradePlan(): AccountTypeId2023 {
        return captureDoc?.let {
            val isBusiness = DorbenorAccountHelper.account?.isBusinessAccount == true
            getUpgradePlanForUploadSize(it.documentSize, isBusiness)
        } ?: error("captureDoc not initialized!")
    }

    fun isHighestPlan(): Boolean {
        // Returns false when either the account status or the account is missing, because both
        // null cases fall through to false.
        return getAccountStatus()?.isHighestPlan(DorbenorAccountHelper.account?.isBusinessAccount == true)
            ?: false
    }

    fun createIndividualDocuments(
        context: Context,
        uris: List<Uri>,
        conversationId: String?,
        identifier: String?,
        uploadMetaData: HashMap<String, String>?,
        defaultThumbnailId: Int,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Runs on the IO dispatcher, and any Exception is logged and posted as OnError. Callers
        // therefore learn of failures only by observing importDocumentStateLiveData, never through
        // a thrown exception.
        scope.launchIO {
            try {
                val ids = importHelper.createIndividualDocuments(
                    context, uris, conversationId, identifier, uploadMetaData, R.drawable.doc_placeholder,
                    checkDocLicense, uploadAsTeam
                )
                // On success, the ids returned by the helper are posted unchanged, one per created
                // document.
                importDocsState.postValue(Event(ImportDocumentState.OnSuccess(ids)))
            } catch (e: Exception) {
                e.log()
                importDocsState.postValue(Event(ImportDocumentState.OnError(e)))
            }
        }
    }

    fun createMultipageDocument(
        context: Context,
        uris: List<Uri>,
        conversationId: String?,
        identifier: String?,
        uploadMetaData: HashMap<String, String>?,
        defaultThumbnailId: Int,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean,
        title: String?
    ) {
        // Same error handling as createIndividualDocuments, but the helper returns one id for all
        // uris together.
        scope.launchIO {
            try {
                val id = importHelper.createSingleDocument(
                    context, uris, conversationId, identifier, uploadMetaData, R.drawable.doc_placeholder,
                    checkDocLicense, uploadAsTeam, title
                )
                // The single id is wrapped in a list so observers can handle OnSuccess the same
                // way on both import paths.
                importDocsState.postValue(Event(DorbenorCameraViewModel.ImportDocumentState.OnSuccess(listOf(id))))
            } catch (e: Exception) {
                e.log()
                importDocsState.postValue(Event(DorbenorCameraViewModel.ImportDocumentState.OnError(e)))
            }
        }
    }
}
