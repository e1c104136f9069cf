/*
 * Drives the document detail screen by turning DocumentDetailViewModel state streams into view
 * states on six shared flows, and turning clicks or string action ids into dialogs, messages or
 * view-model calls. Construction stores the document id and starts the collectors. onViewCreated,
 * or onNewParams with a new id, starts a fetch, and a Loaded result reaches onDocumentLoaded,
 * which emits the document, the processing panel and the action buttons before it runs any stored
 * action id. Most handlers first require an initialized view model, then ask
 * DocumentActionRuleProvider for a permission state and map each denial to its own message. The
 * presenter also serves as the ActionListener for dynamic actions.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.data.model.document.PageInfo
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.filterOpenReminders
import com.dorbenor.shared.clients.extensions.getDocHistoryPath
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider.ActionPermissionState
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocTaxExportState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocumentReminderState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocumentShareState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DownloadPagesState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.RemoveTaxExportState
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.ActionHandlingHelper
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
import io.dorbenor.shared.domain.dynamicActions.DynamicActionHandlerAsyncProvider
import io.dorbenor.shared.domain.dynamicActions.DynamicActionProvider
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.http.taxes.ExportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * actionId and reminderId are mutable fields so that an action requested before the document has
 * loaded can still run once onDocumentLoaded sees it. handleAction clears actionId after it
 * dispatches. The scope is handed to Presenter, and most launches below use it.
 */
class DocumentDetailPresenter(
    scope: CoroutineScope,
    val viewModel: DocumentDetailViewModel,
    documentId: String,
    val isNavigationAllowed: Boolean,
    private var actionId: String? = null,
    private var reminderId: String? = null,
    private val dynamicActionProvider: DynamicActionProvider,
    private val dynamicActionHandlerAsyncProvider: DynamicActionHandlerAsyncProvider,
    private val conditionService: DynamicActionConditionService,
) : Presenter(scope), ActionHandler.ActionListener {

    /**
     * With no replay or buffer, emit() suspends until every current collector takes the value, and
     * values emitted while nothing collects are lost. The same holds for the flows below, but
     * dynamicActionsViewState buffers one value for the tryEmit of its non-suspending callback;
     * lazy creates each one on first access.
     */
    val editDocState by lazy { MutableSharedFlow<EditDocViewState>() }
    /**
     * Carries loading, errors, the loaded document, completion, and download, print and
     * camera-edit requests.
     */
    val docDetailState by lazy { MutableSharedFlow<DocumentDetailViewState>() }
    /**
     * Only handleProcessingPanel emits here.
     */
    val processingPanelViewState by lazy { MutableSharedFlow<ProcessingPanelViewState>() }
    /**
     * Fed by handleDynamicActionVisibility and by the archive and unarchive handlers.
     */
    val dynamicActionsViewState by lazy { MutableSharedFlow<DynamicActionsViewState>(extraBufferCapacity = 1) }
    /**
     * Fed by onDocExportState and onTaxExportAuthenticateClick.
     */
    val docTaxExportViewState by lazy { MutableSharedFlow<DocTaxExportViewState>() }
    /**
     * Fed by the reminder and share-info collectors.
     */
    val docMetaDataViewState by lazy { MutableSharedFlow<DocMetaDataViewState>() }
    /**
     * In milliseconds. handleArchiveComplete waits this long before it reads the unarchived count,
     * and again before it emits Complete when no next document is found.
     */
    private val TRANSIT_DELAY = 500L
    /**
     * A read-only view of docDetailState. The _2 getters below do the same for the other flows, so
     * collectors see the SharedFlow type while the presenter emits through the mutable one.
     */
    val docDetailState_2: SharedFlow<DocumentDetailViewState>
        get() = docDetailState

    val editDocState_2: SharedFlow<EditDocViewState>
        get() = editDocState

    val processingPanelViewState_2: SharedFlow<ProcessingPanelViewState> get() = processingPanelViewState

    val dynamicActionsViewState_2: SharedFlow<DynamicActionsViewState> get() = dynamicActionsViewState

    val docTaxExportViewState_2: SharedFlow<DocTaxExportViewState> get() = docTaxExportViewState

    val docMetaDataViewState_2: SharedFlow<DocMetaDataViewState> get() = docMetaDataViewState

    /**
     * Holds the coroutine launched around a delete that skips confirmation. It is cancelled and
     * cleared in handleDeleteAction before a new one starts, in onDeleteState after any result,
     * and in destroy.
     */
    private var deleteDocJob: Job? = null

    init {
        // Set before the collectors start, so fetchDocument and every later read of
        // currentDocumentId see this id. Nothing is fetched until onViewCreated.
        viewModel.currentDocumentId = documentId
        // Each collector runs in its own coroutine for the life of the scope. A handler may
        // suspend in emit while a collector of the target flow is still busy, because those flows
        // have no buffer.
        scope.launch { viewModel.fetchDocumentState.collect(::onFetchDocumentState) }
        scope.launch { viewModel.downloadPageState.collect(::onDownloadPageState) }
        scope.launch { viewModel.docExportState.collect(::onDocExportState) }
        scope.launch { viewModel.removeTaxExportState.collect(::onRemoveTaxExportState) }
        scope.launch { viewModel.docReminderState.collect(::onReminderState) }
        scope.launch { viewModel.docShareState.collect(::onConversationState) }
    }

    /**
     * Maps a delete result to a docDetailState message, then cancels and clears deleteDocJob for
     * every state, including the ones the when ignores.
     */
    suspend fun onDeleteState(state: DocumentDetailViewModel.DeleteDocumentState) {
        when (state) {
            DocumentDetailViewModel.DeleteDocumentState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            }
            DocumentDetailViewModel.DeleteDocumentState.ShowSuccess -> {
                // Success also travels as ShowError, so the deleted text reaches the view through
                // its error display.
                docDetailState.emit(
                    DocumentDetailViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_document_has_been_deleted)
                    )
                )
            }
            else -> {
            }
        }
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Routes fetch results. NotFound is handled the same way as a finished delete: the presenter
     * either moves on to another document or closes the screen.
     */
    suspend fun onFetchDocumentState(state: DocumentDetailViewModel.FetchDocumentState) {
        when (state) {
            is DocumentDetailViewModel.FetchDocumentState.ShowLoading -> {
                docDetailState.emit(DocumentDetailViewState.ShowLoading)
            }
            is DocumentDetailViewModel.FetchDocumentState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is DocumentDetailViewModel.FetchDocumentState.NotFound -> {
                // With navigation allowed, this tries the next document by index and emits
                // Complete only if there is none. Without navigation it emits Complete at once.
                handleDeleteComplete()
            }
            is DocumentDetailViewModel.FetchDocumentState.Loaded -> {
                onDocumentLoaded(state.document)
            }
        }
    }


    /**
     * Cancels deleteDocJob after the base teardown, so the held delete-observer job stops with the
     * presenter.
     */
    override fun destroy() {
        super.destroy()
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Loaded opens the camera edit view with the pages downloaded locally. Each failure maps to a
     * fixed message, and no-network and not-ready each have their own key.
     */
    suspend fun onDownloadPageState(state: DownloadPagesState) {
        when (state) {
            is DownloadPagesState.Loaded -> docDetailState.emit(DocumentDetailViewState.ShowCameraEditView(state.documentId, state.localPages))
            is DownloadPagesState.ShowError -> docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is DownloadPagesState.ShowLoading -> docDetailState.emit(DocumentDetailViewState.ShowLoading)
            is DownloadPagesState.ShowNoNetwork -> docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is DownloadPagesState.ShowNotReady -> docDetailState.emit(
                DocumentDetailViewState.ShowError(
                    StringResourceHelper.getString(
                        StringConstants.key_doc_not_ready
                    )
                )
            )
            else -> {
                // no-op
            }
        }
    }

    /**
     * Success emits nothing; only the two failures reach docDetailState.
     */
    suspend fun onRemoveTaxExportState(state: RemoveTaxExportState) {
        when (state) {
            RemoveTaxExportState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            RemoveTaxExportState.ShowNoNetwork -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            RemoveTaxExportState.ShowSuccess -> {
                // no-op
            }
        }
    }

    /**
     * A network error passes the view model's message key through unchanged. A
     * completed-with-error result is mapped by getErrorMessage, which may yield null.
     */
    suspend fun onDocExportState(state: DocTaxExportState) {
        when (state) {
            is DocTaxExportState.ShowComplete -> docTaxExportViewState.emit(DocTaxExportViewState.ShowComplete)
            is DocTaxExportState.ShowCompletedWithError -> docTaxExportViewState.emit(DocTaxExportViewState.ShowCompletedWithError(getErrorMessage(state.error)))
            is DocTaxExportState.ShowNoNetwork -> docTaxExportViewState.emit(DocTaxExportViewState.ShowErrorToast(state.msgKey))
            is DocTaxExportState.ShowLoading -> docTaxExportViewState.emit(DocTaxExportViewState.ShowLoading)
            else -> {
                // no-op
            }
        }
    }

    suspend fun onReminderState(state: DocumentReminderState) {
        when (state) {
            is DocumentReminderState.Loaded -> {
                // Null entries are dropped before filterOpenReminders, so it receives a
                // List<Reminder>.
                docMetaDataViewState.emit(DocMetaDataViewState.ShowReminders(filterOpenReminders(state.reminders.filterNotNull())))
            }
            else -> {
                // no-op
            }
        }
    }

    suspend fun onConversationState(state: DocumentShareState) {
        when (state) {
            is DocumentShareState.Loaded -> {
                // Forwards the link flag and the conversations unchanged.
                docMetaDataViewState.emit(DocMetaDataViewState.ShowShareInfo(state.linkShared, state.conversations))
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * An unknown error and an unavailable service share one message. Any other value, including
     * null, gives null.
     */
    fun getErrorMessage(errorType: ExportError?): String? = when (errorType) {
        ExportError.INVALID_CREDENTIALS -> StringResourceHelper.getString(SharedKeys.export_err_auth)
        ExportError.INVALID_UPLOAD_PATH -> StringResourceHelper.getString(SharedKeys.export_err_path)
        ExportError.FILE_SIZE_LIMIT_EXCEEDED -> StringResourceHelper.getString(SharedKeys.export_err_size)
        ExportError.UNKNOWN, ExportError.SERVICE_UNAVAILABLE -> StringResourceHelper.getString(SharedKeys.export_err_unknown)
        else -> null
    }

    /**
     * Order matters here. The document and feature flags are emitted first, then the panel and the
     * action buttons, and only then is a stored actionId handled with the stored reminderId.
     * handleAction clears actionId afterwards so a later load does not repeat it, unless the view
     * model is not initialized, in which case the id stays pending.
     */
    suspend fun onDocumentLoaded(document: Document) {
        docDetailState.emit(DocumentDetailViewState.ShowDocument(document, getAvailableFeatures(), getDocumentTypeSchemeDTO(document)))
        handleProcessingPanel()
        handleDynamicActionVisibility()
        actionId?.let { handleAction(it, reminderId) }
    }

    /**
     * Arguments are passed by position in AvailableFeatures' order. The last two are true only
     * when navigation is allowed and the view model reports a previous or next document. For
     * example, with navigation off they are false and false, whatever the list holds.
     */
    fun getAvailableFeatures() = AvailableFeatures(
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_TAGS),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_TYPE),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_CONTACTS),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_NOTE),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_DORBENOR_BOX),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.REMINDER),
        isNavigationAllowed && viewModel.hasPreviousDoc(),
        isNavigationAllowed && viewModel.hasNextDoc()
    )

    /**
     * ANALYSED hands the current document to the Done state. A failed upload shows the same
     * pending panel as a queued one, and any other status emits nothing.
     */
    suspend fun handleProcessingPanel() {
        val uploadStatus = DocumentActionRuleProvider.getUploadStatus(viewModel.currentDocument)
        when (uploadStatus) {
            DocumentUploadStatus.ANALYSED -> {
                processingPanelViewState.emit(ProcessingPanelViewState.Done(viewModel.currentDocument))
            }
            DocumentUploadStatus.ANALYSING -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowAnalyzing)
            }
            DocumentUploadStatus.UPLOADING -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowUploading)
            }
            DocumentUploadStatus.UPLOAD_PENDING,
            DocumentUploadStatus.UPLOAD_FAILED
            -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowUploadPending)
            }
            else -> {
                // no op
            }
        }
    }

    suspend fun handleDynamicActionVisibility() {
        // Dynamic actions are only offered once the document has left the upload stages
        val isUploadOngoing = arrayOf(
            DocumentUploadStatus.UPLOADING,
            DocumentUploadStatus.UPLOAD_PENDING,
            DocumentUploadStatus.UPLOAD_FAILED
        ).contains(DocumentActionRuleProvider.getUploadStatus(viewModel.currentDocument))
        // Buttons are built only when the view model is initialized and no upload stage is active.
        // Otherwise HideActionButtons is emitted, so a document in UPLOAD_FAILED, for example,
        // gets no buttons.
        if (viewModel.isInitialized() && !isUploadOngoing) {
            // Actions are created from the document's DTO on the IO dispatcher. The button state
            // records whether the user owns the document. The second callback is empty, so no
            // state is emitted on that path.
            withContext(Dispatchers.IO) {
                dynamicActionProvider.createActions(viewModel.currentDocument.toDTO())
                    .execute({ actions ->
                        dynamicActionsViewState.tryEmit(DynamicActionsViewState.ShowActionButtons(actions, viewModel.currentDocument.isUserOwner))
                    }, { })
            }
        } else {
            dynamicActionsViewState.emit(DynamicActionsViewState.HideActionButtons)
        }
    }


    /**
     * Example with navigation allowed: wait 500 ms, read the unarchived count, emit
     * ArchiveComplete(count), then try the next document by index; if there is none, wait another
     * 500 ms and emit Complete. Without navigation the count is 0, there is no delay, and Complete
     * is never emitted here.
     */
    fun handleArchiveComplete() {
        scope.launch {
            val unarchivedDocumentCount = if (!isNavigationAllowed) {
                0
            } else {
                delay(TRANSIT_DELAY)
                viewModel.getUnarchivedDocumentCount()
            }
            dynamicActionsViewState.emit(DynamicActionsViewState.ArchiveComplete(unarchivedDocumentCount))

            if (isNavigationAllowed && !showNextDocumentByIndex()) {
                delay(TRANSIT_DELAY)
                docDetailState.emit(DocumentDetailViewState.Complete)
            }
        }
    }

    /**
     * Emits the snackbar text before the action-button state, on two different flows.
     */
    fun handleUnarchiveComplete() {
        scope.launch {
            docDetailState.emit(
                DocumentDetailViewState.ShowSnackBar(
                    StringResourceHelper.getString(SharedKeys.key_document_unarchived)
                )
            )
            dynamicActionsViewState.emit(DynamicActionsViewState.UnarchiveComplete)
        }
    }

    /**
     * The two branches differ only in whether the next document is tried before Complete.
     */
    suspend fun handleDeleteComplete() {
        if (isNavigationAllowed) {
            if (!showNextDocumentByIndex()) {
                docDetailState.emit(DocumentDetailViewState.Complete)
            }
        } else {
            docDetailState.emit(DocumentDetailViewState.Complete)
        }
    }

    /**
     * The first fetch starts here, not in init.
     */
    override fun onViewCreated() {
        fetchDocument()
    }

    /**
     * A new id replaces both stored ids and triggers a refetch. For the same id nothing is
     * refetched: the passed action runs at once, and a null actionId does nothing. The parameters
     * shadow the fields, so on this path the stored ids are not overwritten.
     */
    fun onNewParams(documentId: String, actionId: String? = null, reminderId: String? = null) {
        if (viewModel.currentDocumentId != documentId) {
            viewModel.currentDocumentId = documentId
            // With a new id, the action waits until the new document has loaded.
            this.actionId = actionId
            this.reminderId = reminderId
            fetchDocument()
            return
        }

        actionId?.let {
            handleAction(it, reminderId)
        }
    }

    /**
     * Dispatches by exact string match. The tax ids are compared with lowercased names, so only
     * agenda, datev, lexoffice and sevdesk match, not their uppercase forms. An unknown id falls
     * through every branch. When the view model is not initialized, the method returns before
     * clearing actionId, so a stored id stays for onDocumentLoaded.
     */
    fun handleAction(actionId: String, reminderId: String?) {
        // validate
        if (!viewModel.isInitialized()) {
            return
        }

        when {
            actionId == "share" -> handleShareAction()

            actionId == "fileeebox" -> handleBoxAction()

            actionId == "add" -> createReminder()

            actionId == "send-to-dorbenor" -> handleBeAHeroAction()

            actionId == "delete" -> handleDeleteAction()

            actionId == "set-expiry" -> handleExpiryDateAction()

            actionId == "rescan" -> handleRescanAction()

            actionId == "revision-information" -> handleRevisionLockAction()

            actionId == "dorbenor-pay" -> handleDorbenorPayAction()

            actionId == "AGENDA".lowercase() -> handleTaxServiceExport(
                TaxService.AGENDA
            )

            actionId == "DATEV".lowercase() -> handleTaxServiceExport(
                TaxService.DATEV
            )

            actionId == "LEXOFFICE".lowercase() -> handleTaxServiceExport(
                TaxService.LEXOFFICE
            )

            actionId == "SEVDESK".lowercase() -> handleTaxServiceExport(
                TaxService.SEVDESK
            )

            actionId == "ACTION_OPEN_REMINDER" -> handleReminderOpenAction(
                reminderId
            )

            actionId == "ACTION_EDIT_REMINDER" -> handleReminderEditAction(
                reminderId
            )
        }

        // Cleared after any dispatch, matched or not, so the same stored action does not run again
        // on the next load.
        this.actionId = null
    }

    override fun shareNativeCL(action: DynamicAction, document: DocumentApiDTO) {
        // This dynamic-action callback routes to the same share handling as the share button.
        handleShareAction()
    }

    /**
     * The permission comes from canShare on the view model's current document. Upload pending and
     * uploading share one locked message, and a state matched by no branch emits nothing.
     */
    override fun shareViaEmailCL(action: DynamicAction, document: DocumentApiDTO) {
        scope.launch {
            val ds = viewModel.currentDocument
            val state = DocumentActionRuleProvider.canShare(ds)
            when {
                state == DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(
                                SharedKeys.key_document_share_denied
                            )
                        )
                    )
                }

                state == DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }

                state == DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending ||
                    state == DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(
                                SharedKeys.key_document_share_locked
                            )
                        )
                    )
                }

                state == DocumentActionRuleProvider.ActionPermissionState.Allowed -> {
                    editDocState.emit(EditDocViewState.ShowShareViaEmail(viewModel.currentDocumentId))
                }
            }
        }
    }

    // If action enabled, we validate it immediately and handle it if validation succeeds,
    // otherwise show conditions to user

    fun onActionClick(action: DynamicAction) {
        // An enabled action is handed to the async provider together with an ActionHandlingHelper
        // wrapped around this presenter. Both result callbacks are empty.
        if (!action.isDisabled) {
            dynamicActionHandlerAsyncProvider.handleAction(
                action,
                viewModel.currentDocument.toDTO(),
                ActionHandlingHelper(this)
            ).execute(
                { },
                { }
            )
        } else {
            // Each condition's explanation is followed by a newline, and trim removes the last
            // one. For example, explanations A and B give A, a newline, then B. With no conditions
            // the message is empty.
            val explanation = buildString {
                action.conditions.forEach {
                    append(conditionService.createExplanation(it) + "\n")
                }
            }
            scope.launch {
                editDocState.emit(EditDocViewState.ShowError(explanation.trim()))
            }
        }
    }

    fun fetchDocument() {
        // The id is read inside the coroutine, so the value current when the coroutine runs is the
        // one fetched.
        scope.launchDefault {
            val id = viewModel.currentDocumentId
            viewModel.fetch(id)
        }
    }

    fun getAccountStatus(): AccountStatus? {
        return viewModel.accountStatus
    }

    fun getTeamCompany(company: Company): Company? {
        return viewModel.getTeamCompany(company)
    }


    /**
     * If the document can be edited, this function returns `true`, else false.
     * Based on [rule] we either emit:
     *  - View state for error display for the case the license doesn't permit that action
     *  - View state for error display for the case the permissions in the share don't permit that action
     *  - View state for warning display when upload is still pending on this document
     *
     * view state depends on [DocumentActionRuleProvider.ActionPermissionState].
     */
    suspend fun canEditDocumentWithMessage(
        rule: (document: Document) -> DocumentActionRuleProvider.ActionPermissionState = DocumentActionRuleProvider::canEdit
    ): Boolean = when (rule(viewModel.currentDocument)) {
        DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
            editDocState.emit(EditDocViewState.ShowLicenseError)
            false
        }
        DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
            // Without an owner name, the generic forbidden text is shown. With a name, that name
            // is formatted into the shared-document warning.
            val sharingUserName = viewModel.currentDocument.owner?.name
            if (sharingUserName.isNullOrEmpty()) {
                editDocState.emit(
                    EditDocViewState.ShowSnackBarWithAction(
                        StringResourceHelper.getString(SharedKeys.key_document_edit_forbidden)
                    )
                )
            } else {
                editDocState.emit(
                    EditDocViewState.ShowSnackBarWithAction(
                        StringResourceHelper.getFormatted(
                            StringConstants.key_shared_doc_warning_msg, arrayOf(sharingUserName)
                        )
                    )
                )
            }
            false
        }
        // Both upload stages lock editing with the same message. Allowed, and any state not listed
        // here, fall through to true without emitting anything.
        DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending, DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
            editDocState.emit(
                EditDocViewState.ShowSnackBarWithAction(
                    StringResourceHelper.getString(SharedKeys.key_document_edit_locked)
                )
            )
            false
        }
        else -> true
    }

    /**
     * If the document can be exported, this function returns `true`, else false.
     * Based on [DocumentActionRuleProvider.canDownload] we either emit:
     *  - View state for error display for the case the license doesn't permit that action
     *  - View state for error display for the case the permissions in the share don't permit that action
     *  - View state for error display when upload is still pending on this document
     *
     * view state depends on [DocumentActionRuleProvider.ActionPermissionState].
     */
    suspend fun canExportDocumentWithMessage() =
        when (DocumentActionRuleProvider.canDownload(viewModel.currentDocument)) {
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                editDocState.emit(EditDocViewState.ShowLicenseError)
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                editDocState.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                    )
                )
                false
            }
            // Unlike the edit check, the upload stages report the not-ready text as an error.
            // Allowed, or any unlisted state, returns true.
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending, DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                editDocState.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(StringConstants.key_doc_not_ready)
                    )
                )
                false
            }
            else -> true
        }

    /**
     * The edit handlers from here on follow one pattern. They return early if the view model is
     * not initialized, then run canEditDocumentWithMessage in a coroutine, which emits its own
     * denial message, and open the editor only when it returns true.
     */
    fun onTitleClick() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditTitleView(viewModel.currentDocumentId))
            }
        }
    }

    fun onTitleLongClick() {
        // Copying needs no permission check; the title is read when the coroutine runs.
        scope.launch {
            editDocState.emit(EditDocViewState.CopyTitleToClipboard(viewModel.currentDocument.title))
        }
    }

    fun onCopyIdClick() {
        scope.launch {
            editDocState.emit(EditDocViewState.CopyIdToClipboard(viewModel.currentDocument.fId))
        }
    }

    fun onNoteClick() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditNoteView(viewModel.currentDocumentId))
            }
        }
    }


    fun onContactsClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditSenderReceiverView(viewModel.currentDocumentId))
            }
        }
    }

    fun onIssueDateClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditIssueDateView(viewModel.currentDocumentId))
            }
        }
    }

    fun onDocumentTypeClicked() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditDocumentTypeView(viewModel.currentDocumentId))
            }
        }
    }

    /**
     * History depends only on the licence, not on edit permission. Without the licence, the
     * premium info for DOC_HISTORY is shown. The dialog receives both the id and the path built by
     * getDocHistoryPath.
     */
    fun onHistoryClicked() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_HISTORY)) {
                editDocState.emit(EditDocViewState.ShowHistoryDialog(viewModel.currentDocumentId, getDocHistoryPath(viewModel.currentDocumentId)))
            } else {
                editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DOC_HISTORY))
            }
        }
    }

    fun onTaxInfoClicked(attribute: ComposedAttribute) {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowTaxInfoDialog(viewModel.currentDocumentId, attribute))
            }
        }
    }

    fun onTagsClicked() {
        if (!viewModel.isInitialized()) {
            return
        }

        scope.launch {
            // Passes canEditTags as the rule, so tag editing is judged by its own rule while the
            // denial messages stay the same.
            if (canEditDocumentWithMessage(DocumentActionRuleProvider::canEditTags)) {
                editDocState.emit(EditDocViewState.ShowEditTagsView(viewModel.currentDocumentId))
            }
        }
    }

    /**
     * Reminders are fetched on the default launcher. handleReminderTaskInfoClick then runs on the
     * main dispatcher with this presenter and the fetched list.
     */
    fun onReminderTaskInfoClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launchDefault {
            val reminders = viewModel.fetchReminders()
            withContext(Dispatchers.Main) {
                handleReminderTaskInfoClick(this@DocumentDetailPresenter, reminders)
            }
        }
    }

    fun onConversationInfoClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            editDocState.emit(EditDocViewState.ShowSharedInConversationsDialog(viewModel.currentDocumentId))
        }
    }


    /**
     * Opens the same dialog as handleBoxAction, with the document's id and its current box id.
     */
    fun onBoxInfoClick() {
        if (!viewModel.isInitialized()) return

        scope.launch {
            if (canEditDocumentWithMessage()) {
                val currentDocument = viewModel.currentDocument
                editDocState.emit(
                    EditDocViewState.ShowDorbenorBoxSelectionDialog(
                        currentDocument.fId,
                        currentDocument.boxId,
                    )
                )
            }
        }
    }

    /**
     * Print and download share canExportDocumentWithMessage and emit on docDetailState rather than
     * editDocState.
     */
    fun onPrintClick() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if(canExportDocumentWithMessage())
                docDetailState.emit(DocumentDetailViewState.InitiatePrint(viewModel.currentDocumentId))
        }
    }

    fun onDownloadClick() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canExportDocumentWithMessage())
                docDetailState.emit(DocumentDetailViewState.InitiateDownload(viewModel.currentDocumentId))
        }
    }

    /**
     * This method does not suspend, so each denial launches its own coroutine to emit. Allowed
     * starts the page download, and states outside the listed ones do nothing.
     */
    fun onEditPagesClick(userAgent: String) {
        if (!viewModel.isInitialized()) return
        when(DocumentActionRuleProvider.canEditPages(viewModel.currentDocument)) {
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission ->
                scope.launch {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                        )
                    )
                }
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense ->
                scope.launch {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploading,
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending ->
                scope.launch {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_edit_locked)
                        )
                    )
                }
            // Page download runs off the main scope via the IO launcher
            DocumentActionRuleProvider.ActionPermissionState.Allowed ->
                launchIO(scope) { viewModel.downloadPages(userAgent) }
            else -> {}
        }
    }

    fun onDeleteClick() {
        handleDeleteAction()
    }

    fun onShareClick() {
        handleShareAction()
    }


    /**
     * Uploading blocks deletion with its own message, while upload pending is treated like
     * Allowed. Unless the skip flag is exactly true, a confirm dialog is shown instead.
     */
    fun handleDeleteAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            when (DocumentActionRuleProvider.canDelete(viewModel.currentDocument)) {
                ActionPermissionState.DeniedPermission -> {
                    editDocState.emit(EditDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
                }
                ActionPermissionState.DeniedLicense -> {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }
                ActionPermissionState.DeniedUploading -> {
                    editDocState.emit(EditDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_cant_delete_document_still_uploading)))
                }
                ActionPermissionState.DeniedUploadPending,
                ActionPermissionState.Allowed -> {
                    // Deletes right away when the user chose to skip the confirmation
                    if (MemoryCacheProvider.getValue("SkipDeleteConfirmation") == true) {
                        // Any earlier observer is cancelled first, so deleteDocJob holds at most
                        // one. The observer is launched before DeleteDocumentAction runs on the
                        // default dispatcher, and this coroutine waits for that run to return.
                        deleteDocJob?.cancel()
                        deleteDocJob = null
                        deleteDocJob = scope.launch {
                            DeleteDocumentStateObserver(this@DocumentDetailPresenter).run()
                        }
                        withContext(Dispatchers.Default) {
                            DeleteDocumentAction(this@DocumentDetailPresenter).run()
                        }
                    } else {
                        editDocState.emit(EditDocViewState.ShowDeleteConfirmDialog(viewModel.currentDocumentId))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Edit permission is checked before the licence, so a denied edit shows the denial rather than
     * the premium info. handleRevisionLockAction and handleDorbenorPayAction follow the same two
     * steps.
     */
    fun handleExpiryDateAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_EXPIRATION)) {
                    editDocState.emit(EditDocViewState.ShowExpirationDateDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DOC_EXPIRY))
                }
            }
        }
    }

    fun handleRevisionLockAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.REVISION_PROOF)) {
                    editDocState.emit(EditDocViewState.ShowRevisionProofDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.REVISION_LOCK))
                }
            }
        }
    }

    fun handleDorbenorPayAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DORBENOR_PAY)) {
                    editDocState.emit(EditDocViewState.ShowDorbenorPayDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DORBENOR_PAY))
                }
            }
        }
    }

    /**
     * The current document is read before launching. The inner call resolves to the top-level
     * handleShareAction that takes the presenter and the document, not to this method, because of
     * its argument list.
     */
    fun handleShareAction() {
        val document = viewModel.currentDocument

        scope.launch {
            handleShareAction(this@DocumentDetailPresenter, document)
        }
    }

    fun handleBoxAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                val document = viewModel.currentDocument
                val boxId = document.boxId
                editDocState.emit(EditDocViewState.ShowDorbenorBoxSelectionDialog(document.fId, boxId))
            }
        }
    }

    fun handleRescanAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                // Re-analysis is gated by the default edit rule only.
                editDocState.emit(EditDocViewState.ShowAnalyseAgainView(viewModel.currentDocumentId))
            }
        }
    }


    //region public methods

    fun showPreviousDocument(): Boolean {
        // Each navigation method returns false without calling the view model when navigation is
        // off; otherwise it returns the view model's answer.
        if (!isNavigationAllowed) return false
        return viewModel.showPreviousDocument()
    }

    fun showNextDocument(): Boolean {
        if (!isNavigationAllowed) return false
        return viewModel.showNextDocument()
    }

    fun showNextDocumentByIndex(): Boolean {
        if (!isNavigationAllowed) return false
        return viewModel.showNextDocumentByIndex()
    }

    /**
     * removes the tax info attribute through the view model
     * @param attribute
     */
    fun removeTaxInfo(attribute: ComposedAttribute) {
        // Nothing is returned or emitted here.
        scope.launchDefault {
            viewModel.removeTaxInfo(attribute)
        }
    }

    fun handleBeAHeroAction() {
        scope.launch {
            val eventFlow = this@DocumentDetailPresenter.editDocState
            val document = viewModel.currentDocument

            // Offered only for analysed documents. Before analysis, the locked message is shown
            // instead of the improvement view.
            if (!DocumentActionRuleProvider.isAnalyzed(document)) {
                eventFlow.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_be_a_hero_locked)
                    ))
            } else {
                eventFlow.emit(
                    EditDocViewState.ShowAnalysisImprovementView(
                        viewModel.currentDocumentId
                    )
                )
            }
        }
    }

    fun handleReminderOpenAction(reminderId: String?) {
        // Captures the current document before launching and passes the reminder id, which may be
        // null, to the top-level handler of the same name.
        val document = viewModel.currentDocument
        scope.launch {
            handleReminderOpenAction(this@DocumentDetailPresenter, reminderId, document)
        }
    }

    fun handleReminderEditAction(reminderId: String?) {
        val document = viewModel.currentDocument

        scope.launch {
            handleReminderEditAction(this@DocumentDetailPresenter, reminderId, document)
        }
    }

    fun onEditReminderClick(reminderId: String) {
        handleReminderEditAction(reminderId)
    }

    fun onOpenReminderClick(reminderId: String) {
        handleReminderOpenAction(reminderId)
    }

    fun onCreateReminderClick() {
        createReminder()
    }

    fun onReminderCreated() {
        // After a reminder is created, the list dialog for the current document opens.
        scope.launch {
            editDocState.emit(EditDocViewState.ShowReminderListDialog(documentId = viewModel.currentDocumentId))
        }
    }

    fun createReminder() {
        // Needs both the REMINDER feature option and the CREATE_TASKS licence. If either is
        // missing, nothing is emitted and no message is shown.
        if (DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.REMINDER) && DocumentActionRuleProvider.isLicenseAvailable(GeneralLicenses.CREATE_TASKS)) {
            scope.launch {
                editDocState.emit(
                    EditDocViewState.ShowReminderCreateDialog(
                        viewModel.currentDocumentId,
                        viewModel.currentDocument.title
                    )
                )
            }
        }
    }


    /**
     * The document's own type wins, otherwise the view model's default is used. A missing scheme
     * for that id throws IllegalStateException naming the id. onDocumentLoaded calls this while
     * building ShowDocument, so the throw happens before that emission.
     */
    fun getDocumentTypeSchemeDTO(document: Document): DocumentTypeSchemeDTO {
        val documentTypeId = document.documentType ?: viewModel.defaultDocumentType
        val documentTypeScheme: DocumentTypeSchemeDTO? = viewModel.getDocTypeSchemeDTO(documentTypeId.fId)

        return when (documentTypeScheme != null) {
            true -> documentTypeScheme
            false -> throw IllegalStateException("Scheme not found for document type ${documentTypeId.fId}")
        }
    }


    fun handleTaxServiceExport(serviceType: TaxService) {
        // The service comes from handleAction's match on lowercased ids.
        scope.launch {
            editDocState.emit(
                EditDocViewState.ShowDocTaxExportDialog(
                    documentId = viewModel.currentDocumentId,
                    taxService = serviceType
                )
            )
        }
    }

    /**
     * Needs a remote category id and an account id, preferring foreignAccountId over accountId. If
     * the category is missing, or both account ids are, the method returns without submitting or
     * emitting. The submission runs on the IO launcher.
     */
    fun onTaxExportRetryClick(attribute: ComposedAttribute) {
        val categoryId = attribute.get(DocumentExportInformationTypeContainer.remoteCategoryId) ?: return
        val accountId = attribute.get(DocumentExportInformationTypeContainer.foreignAccountId) ?: attribute.get(
            DocumentExportInformationTypeContainer.accountId
        ) ?: return

        scope.launchIO {
            viewModel.submitForTaxExport(viewModel.currentDocumentId, categoryId, accountId)
        }
    }

    fun onTaxExportAuthenticateClick(attribute: ComposedAttribute) {
        scope.launch {
            // Emits a fixed relative path for the view to open.
            docTaxExportViewState.emit(DocTaxExportViewState.LaunchReAuthenticateURL("/account/linkedServices/accounting"))
        }
    }

    /**
     * Built by position in getAvailableFeatures, so the field order must match there.
     */
    data class AvailableFeatures(
        val isTagsFeatureAvailable: Boolean,
        val isDocTypeFeatureAvailable: Boolean,
        val isContactsFeatureAvailable: Boolean,
        val isNoteFeatureAvailable: Boolean,
        val isDorbenorBoxFeatureAvailable: Boolean,
        val isReminderFeatureAvailable: Boolean,
        val isPrevNavigationAvailable: Boolean,
        val isNextNavigationAvailable: Boolean
    )

    /**
     * Emitted on docDetailState. In this class, ShowSnackBar's messageKey and ShowError's errorMsg
     * hold text already resolved by StringResourceHelper.
     */
    sealed class DocumentDetailViewState {
        object ShowLoading : DocumentDetailViewState()
        data class ShowSnackBar(val messageKey: String) : DocumentDetailViewState()
        data class ShowDocument(
            val document: Document,
            val availableFeatures: AvailableFeatures,
            val documentTypeSchemeDTO: DocumentTypeSchemeDTO
        ) : DocumentDetailViewState()

        data class ShowError(val errorMsg: String) : DocumentDetailViewState()
        object Complete : DocumentDetailViewState()
        data class InitiateDownload(val documentId: String) : DocumentDetailViewState()
        data class InitiatePrint(val documentId: String) : DocumentDetailViewState()
        /**
         * localPages come straight from DownloadPagesState.Loaded.
         */
        data class ShowCameraEditView(val documentId: String, val localPages: List<PageInfo>) : DocumentDetailViewState()
    }

    /**
     * Emitted on docMetaDataViewState. ShowReminders receives a list with nulls already removed
     * and passed through filterOpenReminders.
     */
    sealed class DocMetaDataViewState {
        data class ShowReminders(val reminders: List<Reminder>) : DocMetaDataViewState()
        data class ShowShareInfo(val isLinkActive: Boolean, val conversations: List<ConversationWrapper>) :
            DocMetaDataViewState()
    }

    /**
     * States for the tax export flow. LaunchReAuthenticateURL carries the path to open for
     * re-authentication.
     */
    sealed class DocTaxExportViewState {
        object ShowLoading : DocTaxExportViewState()
        object ShowComplete : DocTaxExportViewState()
        data class ShowErrorToast(val msgKey: String) : DocTaxExportViewState()
        /**
         * Receives getErrorMessage's result: a resolved string, or null for error values it does
         * not map.
         */
        data class ShowCompletedWithError(val errorMsgKey: String?) : DocTaxExportViewState()
        data class LaunchReAuthenticateURL(val path: String) : DocTaxExportViewState()
    }

    sealed class EditDocViewState {
        data class ShowReminderDetailDialog(val reminderId: String, val documentTitle: String) : EditDocViewState()
        data class ShowReminderEditDialog(val reminderId: String, val documentId: String) : EditDocViewState()
        data class ShowReminderCreateDialog(val documentId: String, val documentTitle: String) : EditDocViewState()
        data class ShowReminderListDialog(val documentId: String) : EditDocViewState()
        /**
         * In this class only messageKey is passed, already formatted, so args stays empty.
         */
        data class ShowSnackBarWithAction(val messageKey: String, val args: List<String> = emptyList()): EditDocViewState()
        data class ShowDorbenorPayDialog(val documentId: String) : EditDocViewState()
        data class ShowPremiumInfo(val feature: PremiumFeature): EditDocViewState()
        data class ShowTaxInfoDialog(val documentId: String, val attribute: ComposedAttribute): EditDocViewState()
        data class ShowRevisionProofDialog(val documentId: String) : EditDocViewState() 
        data class ShowHistoryDialog(val documentId: String, val url: String) : EditDocViewState()
        data class ShowShareDialog(val documentId: String) : EditDocViewState() 
        data class ShowShareViaEmail(val documentId: String) : EditDocViewState() 
        data class ShowSharedInConversationsDialog(val documentId: String) : EditDocViewState() 
        object ShowLicenseError : EditDocViewState()
        data class CopyIdToClipboard(val id: String) : EditDocViewState()
        data class CopyTitleToClipboard(val title: String) : EditDocViewState()
        data class ShowError(val message: String) : EditDocViewState()
        data class ShowDorbenorBoxContent(val documentId: String, val selectedBoxId: String?) : EditDocViewState()
        data class ShowDorbenorBoxSelectionDialog(val documentId: String, val selectedBoxId: String?) : EditDocViewState()
        data class ShowAnalysisImprovementView(val documentId: String) : EditDocViewState()
        data class ShowDeleteConfirmDialog(val documentId: String) : EditDocViewState()
        data class ShowExpirationDateDialog(val documentId: String) : EditDocViewState()
        data class ShowEditNoteView(val documentId: String) : EditDocViewState()
        data class ShowEditTitleView(val documentId: String) : EditDocViewState()
        data class ShowEditTagsView(val documentId: String) : EditDocViewState()
        data class ShowEditIssueDateView(val documentId: String) : EditDocViewState()
        data class ShowEditSenderReceiverView(val documentId: String) : EditDocViewState()
        data class ShowAnalyseAgainView(val documentId: String) : EditDocViewState()
        data class ShowEditDocumentTypeView(val documentId: String) : EditDocViewState()
        data class ShowDocTaxExportDialog(val documentId: String, val taxService: TaxService) : EditDocViewState() {
            // An alias that returns taxService.
            val serviceType: TaxService get() = taxService
        }
        data class InitiateShareToContacts(val documentId: String) : EditDocViewState()
    }

    /**
     * The dynamic action buttons of the document, and what archiving it leaves to do.
     */
    sealed class DynamicActionsViewState {
        /**
         * hasOwner carries the current document's isUserOwner value at the time the actions were
         * created.
         */
        data class ShowActionButtons(val actions: List<DynamicAction>, val hasOwner: Boolean) : DynamicActionsViewState()
        object HideActionButtons : DynamicActionsViewState()
        /**
         * pendingCount is the view model's unarchived count, or 0 when navigation is off.
         */
        data class ArchiveComplete(val pendingCount: Int) : DynamicActionsViewState()
        object UnarchiveComplete : DynamicActionsViewState()
    }

    /**
     * Emitted on processingPanelViewState by handleProcessingPanel; only Done carries the
     * document.
     */
    sealed class ProcessingPanelViewState {
        object ShowUploadPending : ProcessingPanelViewState()
        object ShowUploading : ProcessingPanelViewState()
        object ShowAnalyzing : ProcessingPanelViewState()
        data class Done(val document: Document) : ProcessingPanelViewState()
    }
}
