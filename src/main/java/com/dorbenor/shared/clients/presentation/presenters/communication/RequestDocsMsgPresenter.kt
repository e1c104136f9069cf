/*
 * Presenter that turns one document-request task in a conversation into a stream of screen states
 * for the view. The init block subscribes to the view model's fetch and share flows. onViewCreated
 * then starts the fetch, and a loaded conversation leads to branding, selection info and button
 * state. User actions emit states that start selection, capture or file picking, and a valid
 * submit hands the document ids to the view model for sharing. isCompletedTask and
 * initialDocumentSelection are set on each conversation load and then read by the button logic and
 * by later loads.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel.FetchConversationState
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel.ShareDocumentsState
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.utils.UploadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Emits everything through one shared flow, so the view must collect screenState_ before actions
 * or fetch results arrive.
 */
class RequestDocsMsgPresenter(
    val conversationId: String,
    val requestDocMsgId: String,
    val viewModel: RequestDocsMessageViewModel,
    scope: CoroutineScope
) : BrandedPresenter(scope) {

    /**
     * Recomputed on every conversation update; while true the button is always enabled and titled
     * with the save string instead of submit.
     */
    var isCompletedTask = false
    /**
     * Snapshot of the submitted ids from the first load that had any. While it stays empty, every
     * conversation update repeats the full setup.
     */
    private var initialDocumentSelection: Set<String> = emptySet()

    /**
     * A MutableSharedFlow with default settings has no replay, so states emitted while no
     * collector is subscribed are lost, and emit suspends until current collectors take the value.
     */
    private val screenState by lazy { MutableSharedFlow<RequestDocumentsState>() }
    val screenState_: SharedFlow<RequestDocumentsState>
        get() = screenState

    /**
     * Both collectors live as long as scope and start before onViewCreated triggers the fetch, so
     * the first fetch result is not missed.
     */
    init {
        scope.launch {
            viewModel.fetchConversationState.collect(::onConversationChanged)
        }

        scope.launch {
            viewModel.shareDocumentsState.collect(::onShareDocumentsStateChanged)
        }
    }

    override fun getBrandingCompany(): Company? {
        return viewModel.conversationCompany
    }

    /**
     * The fetch result is not returned here; it reaches onConversationChanged through
     * fetchConversationState.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        scope.launchDefault {
            viewModel.fetchConversation(conversationId, requestDocMsgId)
        }
    }

    fun onSelectDocumentClick(selectedDocIds: List<String>) {
        // Does nothing until the conversation has loaded, because the branding company id comes
        // from the wrapper.
        viewModel.conversationWrapper?.let { conversationWrapper ->
            scope.launch {
                screenState.emit(
                    RequestDocumentsState.InitiateDocumentSelection(
                        conversationId = conversationId,
                        requestDocMsgId = viewModel.requestedDocument.identifier,
                        brandingCompanyId = conversationWrapper.conversationDTO.companyId,
                        title = viewModel.requestedDocument.name,
                        allowMultipleDocs = viewModel.requestedDocument.allowMultipleDocuments,
                        isSelectionMandatory = !viewModel.requestedDocument.isOptional,
                        preSelectedDocIds = selectedDocIds
                    )
                )
            }
        }
    }

    /**
     * The enhancement config is read even when the wrapper is null, but nothing is emitted in that
     * case.
     */
    fun onScanDocumentClick() {
        val docEnhancementConfig =
            viewModel.requestedDocument.getDocumentEnhancementConfigurationOrDefault()

        viewModel.conversationWrapper?.let { conversationWrapper ->
            val metaData = UploadUtil.getUploadMetaDataFromTaskAndConversation(
                viewModel.requestedDocument, conversationWrapper.conversationDTO
            )
            // Computed once here and passed on, so the capture screen does not need the
            // conversation itself.
            val checkLicense = UploadUtil.chargeUserForUpload(conversationWrapper.conversationDTO)
            val uploadAsTeam = viewModel.isCurrentSenderTeam()
            scope.launch {
                screenState.emit(
                    RequestDocumentsState.InitiateDocumentCapture(
                        conversationId = conversationId,
                        requestDocMsgId = viewModel.requestedDocument.identifier,
                        company = viewModel.conversationCompany,
                        method = docEnhancementConfig.allowedColorMode,
                        deactivateEnhancement = docEnhancementConfig.forbidImageEnhancement,
                        uploadMetaData = metaData,
                        checkDocLicense = checkLicense,
                        uploadAsTeam = uploadAsTeam,
                    )
                )
            }
        }


    }

    /**
     * Unlike the other actions, this one needs no loaded conversation and only passes the
     * multi-select flag.
     */
    fun onSelectFromFileSystemClick() {
        scope.launch {
            screenState.emit(
                RequestDocumentsState.InitiateSelectionFromFileSystem(
                    isMultiSelectAllowed = viewModel.requestedDocument.allowMultipleDocuments
                )
            )
        }
    }

    /**
     * For example, an empty selection on a required, unfinished task disables the button, while a
     * finished task keeps it enabled with nothing selected.
     */
    fun onDocumentSelectionChanged(selectedDocuments: List<String>) {
        val isSelectedDocuments = selectedDocuments.isNotEmpty()
        scope.launch {
            screenState.emit(
                RequestDocumentsState.SetButtonState(
                    isCompletedTask || isSelectedDocuments || viewModel.requestedDocument.isOptional,
                    getButtonTitle()
                )
            )
        }
    }

    /**
     * An empty selection skips the lookup, finds no locked documents and goes on to share an empty
     * id list.
     */
    fun onSubmitClick(selectedDocuments: List<String>) {
        val documents =
            if (selectedDocuments.isNotEmpty()) viewModel.getDocsForIds(selectedDocuments) else emptyList()

        // A document counts as locked while its upload is pending or its public status is still
        // uploading.
        val lockedDocuments = documents.filter {
            it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING || it.status == PublicDocumentStatus.UPLOADING
        }

        scope.launch {
            // A single locked document blocks the whole share, and its ids go back so the view can
            // drop them from the selection.
            if (lockedDocuments.isNotEmpty()) {
                screenState.emit(
                    RequestDocumentsState.ShowErrorAndClearSelection(
                        StringResourceHelper.getString(SharedKeys.key_document_share_locked),
                        lockedDocuments.getFIds()
                    )
                )
            } else {
                val unlockedDocuments = documents.filter { it.uploadState != UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING }
                // The share runs on the default dispatcher, and its outcome returns through
                // shareDocumentsState rather than here.
                withContext(Dispatchers.Default) {
                    viewModel.shareDocuments(
                        conversationId,
                        unlockedDocuments.getFIds(),
                        requestDocMsgId
                    )
                }
            }
        }
    }

    /**
     * Only success has an effect, closing the screen; all other share states are ignored here.
     */
    private suspend fun onShareDocumentsStateChanged(state: RequestDocsMessageViewModel.ShareDocumentsState) {
        when (state) {
            ShareDocumentsState.Success -> {
                screenState.emit(RequestDocumentsState.Dismiss)
            }

            else -> {
                // no-op
            }
        }
    }

    /**
     * Error shows a message but keeps the screen open, NotFound closes it with a message, Loaded
     * runs the setup, and other states are ignored.
     */
    private suspend fun onConversationChanged(state: FetchConversationState) {
        if (state == FetchConversationState.Error) screenState.emit(
            RequestDocumentsState.ShowError(
                StringResourceHelper.getString(
                    SharedKeys.key_unknown_failure
                )
            )
        )
        else if (state == FetchConversationState.NotFound)
            screenState.emit(
                RequestDocumentsState.DismissWithError(
                    StringResourceHelper.getString(
                        SharedKeys.key_conversation_not_found
                    )
                )
            )
        else if (state is FetchConversationState.Loaded) {
            onConversationAvailable(state.conversation)
        }
    }

    /**
     * Branding is emitted before the selection info so the view is styled before the content is
     * shown.
     */
    suspend fun onConversationAvailable(conversation: Conversation) {
        screenState.emit(RequestDocumentsState.ApplyBranding(viewModel.conversationCompany))
        handleConversationUpdated()
    }

    private suspend fun handleConversationUpdated() {
        // Without a wrapper the update is dropped silently, and no state is emitted.
        val conversationWrapper = viewModel.conversationWrapper ?: return
        val task =
            conversationWrapper.conversationHelper.messageState
                .getTaskByIdentifierOrNull(requestDocMsgId)
        // The task is looked up by the request message id, and its status is tested for membership
        // in TaskStatus.DONE.
        isCompletedTask = task?.status in TaskStatus.DONE
        val requestedDocument = viewModel.requestedDocument

        // After the first snapshot, updates report only ids that were not in it. For example, a
        // snapshot of {a, b} and current ids [a, b, c] emit [c]. Ids that have been removed are
        // not reported.
        if (initialDocumentSelection.isNotEmpty()) {
            val newlySelectedIds = requestedDocument.submittedDocumentIds
                .filterNot { it in initialDocumentSelection }.toList()
            screenState.emit(RequestDocumentsState.NotifyNewDocumentsSelected(newlySelectedIds))
            return
        }

        // Taken only once, when empty; a task with no submitted documents leaves it empty again.
        initialDocumentSelection =
            requestedDocument.submittedDocumentIds

        val docEnhancementConfig =
            requestedDocument.getDocumentEnhancementConfigurationOrDefault()
        val metaData = UploadUtil.getUploadMetaDataFromTaskAndConversation(
            requestedDocument, conversationWrapper.conversationDTO
        )
        val checkLicense = UploadUtil.chargeUserForUpload(conversationWrapper.conversationDTO)
        val uploadAsTeam = viewModel.isCurrentSenderTeam()
        // True when the first snapshot already holds any document, which enables the button even
        // for a required task.
        val isSelectedDocuments = initialDocumentSelection.count() > 0
        screenState.emit(
            RequestDocumentsState.ShowSelectionInfo(
                title = requestedDocument.name,
                description = requestedDocument.description,
                brandingCompany = viewModel.conversationCompany,
                selectedDocumentIds = initialDocumentSelection,
                allowMultipleDocs = requestedDocument.allowMultipleDocuments,
                uploadMetaData = metaData,
                checkDocLicense = checkLicense,
                deactivateEnhancement = docEnhancementConfig.forbidImageEnhancement,
                colorMode = docEnhancementConfig.allowedColorMode,
                uploadAsTeam = uploadAsTeam,
            )
        )

        // Sent after the info state, so the button reflects the same snapshot that the view has
        // just shown.
        screenState.emit(
            RequestDocumentsState.SetButtonState(
                isSelectedDocuments || requestedDocument.isOptional || isCompletedTask,
                getButtonTitle()
            )
        )
    }

    /**
     * Reads isCompletedTask at call time, so it must be called after handleConversationUpdated has
     * set the flag.
     */
    fun getButtonTitle() =
        if (isCompletedTask) StringResourceHelper.getString(SharedKeys.key_save) else StringResourceHelper.getString(
            SharedKeys.key_submit
        )

    /**
     * All states the view can receive through screenState_; each one is a one-shot instruction,
     * not a persistent model.
     */
    sealed class RequestDocumentsState {
        /**
         * Enables or disables the submit button and sets its title.
         */
        data class SetButtonState(val enable: Boolean, val buttonTitle: String) :
            RequestDocumentsState()

        /**
         * Indicates to show some documents are locked and clear selection
         */
        data class ShowErrorAndClearSelection(val msgKey: String, val documentIds: List<String>) :
            RequestDocumentsState()

        // Carries only the ids submitted since the first snapshot, not the full current selection.
        data class NotifyNewDocumentsSelected(val selectedDocumentIds: List<String>) :
            RequestDocumentsState()

        /**
         * Dismisses the screen
         */
        data object Dismiss : RequestDocumentsState()

        /**
         * Dismisses the screen with an alert
         */
        data class DismissWithError(val msgKey: String) : RequestDocumentsState()

        /**
         * Shows the task info as per the task data
         *
         * @property title the title of the task
         * @property description the optional description of the task
         * @property brandingCompany the company associated with given conversation
         * @property selectedDocumentIds the ids of the already submitted documents
         */
        data class ShowSelectionInfo(
            val title: String,
            val description: String?,
            val brandingCompany: Company?,
            val selectedDocumentIds: Set<String>,
            val allowMultipleDocs: Boolean,
            val uploadMetaData: Map<String, String>,
            val checkDocLicense: Boolean,
            val deactivateEnhancement: Boolean,
            val colorMode: ColorMode?,
            val uploadAsTeam: Boolean,
        ) : RequestDocumentsState()

        // Sent before any other load state, and the company may be null.
        data class ApplyBranding(val company: Company?) : RequestDocumentsState()

        // Starts picking from existing documents, with the current selection preselected and a
        // mandatory flag that is the inverse of isOptional.
        data class InitiateDocumentSelection(
            val conversationId: String,
            val requestDocMsgId: String?,
            val brandingCompanyId: String?,
            val title: String,
            val allowMultipleDocs: Boolean,
            val isSelectionMandatory: Boolean,
            val preSelectedDocIds: List<String>?
        ) : RequestDocumentsState()

        // Reports a failed fetch without closing the screen.
        data class ShowError(val msgKey: String) : RequestDocumentsState()

        // Starts camera capture, carrying the color mode, the enhancement switch, upload metadata,
        // the license check and the team flag for the upload.
        data class InitiateDocumentCapture(
            val conversationId: String,
            val requestDocMsgId: String?,
            val company: Company?,
            val method: ColorMode?,
            val deactivateEnhancement: Boolean,
            val uploadMetaData: Map<String, String>,
            val checkDocLicense: Boolean,
            val uploadAsTeam: Boolean,
        ) : RequestDocumentsState()

        data object InitiateSelectionFromGallery : RequestDocumentsState()
        // Starts picking from the device file system, with multi-select taken from the requested
        // document.
        data class InitiateSelectionFromFileSystem(
            val isMultiSelectAllowed: Boolean
        ) : RequestDocumentsState()
    }
}
