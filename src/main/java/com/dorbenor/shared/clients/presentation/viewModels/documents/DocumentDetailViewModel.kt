/*
 * Backs the document detail screen. Callers trigger suspend actions such as fetch, downloadPages,
 * deleteDocument, removeTaxInfo and submitForTaxExport, and the use cases publish their outcomes
 * on result flows. Collectors started in init turn those outcomes into screen-level sealed states,
 * each emitted on its own MutableSharedFlow. A successful document fetch is the pivot:
 * onFetchDocumentResult stores currentDocument and currentDocumentId, records the document's
 * position in the unarchived list, and then starts the reminder and conversation loads that need
 * that id. Many other methods return early or a neutral value until isInitialized is true, and
 * previous/next navigation loads another id through the same fetch pipeline.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.PageInfo
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.DownloadPagesForDocEditUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.http.taxes.ExportError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * View Model responsible for managing the UI-Layer for the Document Detail Screen
 * Handles actions from user within the Document Detail Screen
 * Provides State Flows with state of different actions happening on this Screen
 *
 */
class DocumentDetailViewModel(
    private val fetchDocumentUseCase: FetchDocumentUseCase,
    private val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase,
    private val fetchRemindersUseCase: FetchRemindersForDocumentUseCase,
    private val deleteDocumentUseCase: DeleteDocumentUseCase,
    private val downloadPagesForDocEditUseCase: DownloadPagesForDocEditUseCase,
    private val fetchUnarchivedDocsUseCase: FetchUnarchivedDocsUseCase,
    private val removeDocTaxExportUseCase: RemoveDocTaxExportUseCase,
    private val docTaxExportUseCase: DocTaxExportUseCase,
    private val fetchAccStatusUseCase: FetchAccountStatusUseCase,
    private val docTypeSchemeUseCase: GetDocumentTypeSchemeUseCase,
    private val fetchTypesUseCase: FetchAllDocumentTypeUseCase,
    private val fetchDocConvUseCase: FetchAllConversationsWithDocumentUseCase
) : ViewModel() {

    /**
     * These backing flows are created lazily on first access. With the MutableSharedFlow defaults
     * (no replay, no buffer), a state emitted while nothing collects is dropped, and emit waits
     * for active collectors to take the value. The UI must therefore subscribe before it triggers
     * an action if it wants to see that action's states.
     */
    val fetchDocumentState: MutableSharedFlow<FetchDocumentState> by lazy {
        MutableSharedFlow()
    }
    val downloadPageState: MutableSharedFlow<DownloadPagesState> by lazy { MutableSharedFlow() }
    val docExportViewState: MutableSharedFlow<DocTaxExportState> by lazy { MutableSharedFlow() }
    val removeTaxState: MutableSharedFlow<RemoveTaxExportState> by lazy { MutableSharedFlow() }
    val documentReminderState: MutableSharedFlow<DocumentReminderState> by lazy { MutableSharedFlow() }
    val documentShareState: MutableSharedFlow<DocumentShareState> by lazy { MutableSharedFlow() }
    val deleteDocumentState: MutableSharedFlow<DeleteDocumentState> by lazy { MutableSharedFlow() }

    /**
     * FetchDocumentState Flow that holds different states of fetching details for the current document,
     * subscribed to by the observers
     *
     */
    val fetchDocumentState_2 : SharedFlow<FetchDocumentState>
        get() = fetchDocumentState

    /**
     * These read-only views return the same flow instances as the mutable fields, so collecting
     * through them sees exactly what the handlers below emit.
     */
    val downloadPageState_2 : SharedFlow<DownloadPagesState>
        get() = downloadPageState

    val removeTaxExportState : SharedFlow<RemoveTaxExportState>
        get() = removeTaxState

    val docExportState : SharedFlow<DocTaxExportState>
        get() = docExportViewState

    val docReminderState : SharedFlow<DocumentReminderState>
        get() = documentReminderState

    val docShareState : SharedFlow<DocumentShareState>
        get() = documentShareState

    val deleteDocumentState_2 : SharedFlow<DeleteDocumentState>
        get() = deleteDocumentState

    /**
     * Holds the position of the last loaded document in the unarchived list. It stays -1 until a
     * loaded document is found in that list, and it keeps its old value when a later document is
     * not found there.
     */
    private var docUnarchiveIndex = -1

    /**
     * Both are assigned together, and only in the Loaded branch of onFetchDocumentResult. Reading
     * either one before then throws UninitializedPropertyAccessException, which is why callers
     * check isInitialized first.
     */
    lateinit var currentDocumentId: String
    lateinit var currentDocument: Document

    /**
     * Checks whether a document has been loaded into the DocumentDetailVM before performing any
     * kind of operations
     *
     */
    fun isInitialized () = this::currentDocument.isInitialized

    /**
     * Queries the use case on every read and caches nothing, so two reads can return different
     * values.
     */
    val accountStatus: AccountStatus?
        get() = fetchAccStatusUseCase.fetch()

    /**
     * Each collector routes one use case's results into the matching handler below. Because they
     * start in init, they are in place before any public action on this view model is called.
     */
    init {
        launch {
            fetchDocumentUseCase.result.collect { onFetchDocumentResult(it) }
        }
        launch {
            downloadPagesForDocEditUseCase.result.collect { onDownloadPagesResult(it) }
        }
        launch {
            removeDocTaxExportUseCase.result.collect { onRemoveTaxResult(it) }
        }
        // Runs the unarchived-documents load once and does not collect anything from it. The
        // previous/next checks, the show* methods and the index lookup in onFetchDocumentResult
        // all query this use case.
        launch {
            fetchUnarchivedDocsUseCase.execute()
        }
        launch {
            docTaxExportUseCase.result.collect {
                onExportStateChange(it)
            }
        }
        launch {
            fetchRemindersUseCase.result.collect {
                onRemindersStateChange(it)
            }
        }
        launch {
            deleteDocumentUseCase.result.collect {
                onDeleteDocumentResult(it)
            }
        }
        launch {
            fetchDocConvUseCase.result.collect {
                onConversationStateChange(it)
            }
        }
    }

    /**
     * Initiates the fetch job for the document
     *
     * @param documentId: String id for the document being fetched
     */
    suspend fun fetch(documentId: String) {
        // Only starts the fetch. The outcome arrives through fetchDocumentUseCase.result and
        // onFetchDocumentResult, which sets the current document on success.
        fetchDocumentUseCase.execute(FetchDocumentUseCase.Params(documentId))
    }

    /**
     * @param company: Company (Company of the current document)
     *
     * @return Company?: Extracting the associated team company for this document's company if
     * the company's teamId is not null
     */
    fun getTeamCompany(company: Company): Company? {
        // A null teamId short-circuits to null without calling the use case.
        return company.teamId?.let { teamId ->
            fetchTeamCompanyUseCase.fetch(teamId)
        }
    }

    /**
     * Relies on currentDocumentId having been set by an earlier successful fetch, since there is
     * no isInitialized check here. The outcome is reported through onDeleteDocumentResult.
     */
    suspend fun deleteDocument() {
        deleteDocumentUseCase.execute(currentDocumentId)
    }

    /**
     * @param userAgent: String
     *
     * This fun will initiate the downloading of the pages of the document from the BE, if the
     * document is initialized in the DocumentDetailVM
     */
    suspend fun downloadPages(userAgent: String) {
        // Does nothing before a document has loaded, so no DownloadPagesState is emitted in that
        // case.
        if (!isInitialized()) return
        downloadPagesForDocEditUseCase.execute(
            DownloadPagesForDocEditUseCase.Params(
                currentDocument,
                userAgent
            )
        )
    }

    /**
     * to initialize the reminders, check if the DocumentDetailVM is initialized,
     * and the reminder feature is available
     */
    suspend fun initReminders(){
        // Needs both a loaded document and the REMINDER dynamic action to be available. If either
        // is missing, no reminder state is emitted at all.
        if (isInitialized() && DocumentActionRuleProvider.isFeatureAvailable(
                FunctionOptions.Document.DynamicActions.REMINDER
            ))
            fetchRemindersUseCase.execute(FetchRemindersForDocumentUseCase.Params(currentDocumentId))
    }

    /**
     * to initialize the conversations on the initial load of the document if initialized
     * in the DocumentDetailVM
     */
    suspend fun initConversations(){
        // Called from onFetchDocumentResult after every successful load, so conversations are
        // fetched again for each newly shown document. Results go to onConversationStateChange.
        if (!isInitialized()) return
        fetchDocConvUseCase.execute(FetchAllConversationsWithDocumentUseCase.Params(currentDocumentId))
    }

    /**
     * Reads reminders synchronously from the use case, unlike initReminders, which triggers a load
     * reported through documentReminderState. Returns an empty list before a document loads.
     */
    fun fetchReminders(): List<Reminder> {
        if (!isInitialized()) return emptyList()
        return fetchRemindersUseCase.fetch(currentDocumentId)
    }

    /**
     * Negates the use case's first/last checks for the current id. With no loaded document, both
     * this and hasNextDoc report false.
     */
    fun hasPreviousDoc(): Boolean {
        if (!isInitialized()) return false
        return !fetchUnarchivedDocsUseCase.isFirstDoc(currentDocumentId)
    }

    fun hasNextDoc(): Boolean {
        if (!isInitialized()) return false
        return !fetchUnarchivedDocsUseCase.isLastDoc(currentDocumentId)
    }

    /**
     * Looks up by the stored docUnarchiveIndex rather than by currentDocumentId. A true result
     * only means a document was found. If that document has the current id, loadNewDocument skips
     * the fetch, yet true is still returned.
     */
    fun showNextDocumentByIndex(): Boolean{
        if (!isInitialized()) return false
        return fetchUnarchivedDocsUseCase.getUnarchivedDocument(docUnarchiveIndex)?.let {
            loadNewDocument(it.fId)
            true
        } ?: false
    }

    /**
     * Returns true as soon as a neighbour is found. The actual load runs asynchronously in
     * loadNewDocument, so currentDocument still refers to the old document when this returns.
     */
    fun showNextDocument(): Boolean {
        if (!isInitialized()) return false
        return fetchUnarchivedDocsUseCase.getNextUnarchivedDocument(currentDocumentId)?.let {
            loadNewDocument(it.fId)
            true
        } ?: false
    }

    fun showPreviousDocument(): Boolean {
        if (!isInitialized()) return false
        return fetchUnarchivedDocsUseCase.getPreviousUnarchivedDocument(currentDocumentId)?.let {
            loadNewDocument(it.fId)
            true
        } ?: false
    }

    /**
     * Uses currentDocumentId directly, so a document must have loaded first. The outcome arrives
     * via onRemoveTaxResult.
     */
    suspend fun removeTaxInfo(attribute: ComposedAttribute) {
        removeDocTaxExportUseCase.execute(
            RemoveDocTaxExportUseCase.Params(
                currentDocumentId,
                attribute
            )
        )
    }

    /**
     * Skips an id equal to the current one, which avoids a redundant fetch. It reads
     * currentDocumentId, so that must already be set; the show* callers ensure this through
     * isInitialized. The fetch runs in a coroutine started by launchDefault, so this method
     * returns immediately.
     */
    fun loadNewDocument(documentId: String) {
        if (documentId != currentDocumentId) {
            launchDefault {
                fetch(documentId)
            }
        }
    }

    fun getUnarchivedDocumentCount(): Int = fetchUnarchivedDocsUseCase.getUnArchivedDocumentCount()

    fun getDocTypeSchemeDTO(schemaKey: String): DocumentTypeSchemeDTO? {
        return docTypeSchemeUseCase.getDocTypeSchemeDTO(schemaKey)
    }

    val defaultDocumentType: DocumentType
        get() = fetchTypesUseCase.getDefaultType()

    /**
     * Takes explicit ids rather than currentDocumentId. ShowLoading is emitted here because
     * onExportStateChange maps no loading result. That emit can suspend until current collectors
     * take it, so it finishes before the export is executed.
     */
    suspend fun submitForTaxExport(
        documentId: String,
        categoryId: String,
        accountId: String
    ) {
        docExportViewState.emit(DocTaxExportState.ShowLoading)
        docTaxExportUseCase.execute(
            DocTaxExportUseCase.Params(
                documentId,
                categoryId,
                accountId
            )
        )
    }

    /**
     * Calls cleanUp on seven of the injected use cases, after the base class's onCleared has run.
     */
    override fun onCleared() {
        super.onCleared()
        fetchDocumentUseCase.cleanUp()
        fetchTeamCompanyUseCase.cleanUp()
        fetchRemindersUseCase.cleanUp()
        downloadPagesForDocEditUseCase.cleanUp()
        removeDocTaxExportUseCase.cleanUp()
        docTaxExportUseCase.cleanUp()
        fetchDocConvUseCase.cleanUp()
    }

    suspend fun onFetchDocumentResult(result: FetchDocumentUseCase.Result) {
        when (result) {
            is FetchDocumentUseCase.Result.Loading -> {
                fetchDocumentState.emit(FetchDocumentState.ShowLoading)
            }
            is FetchDocumentUseCase.Result.Error -> {
                fetchDocumentState.emit(FetchDocumentState.ShowError)
            }
            is FetchDocumentUseCase.Result.NotFound -> {
                fetchDocumentState.emit(FetchDocumentState.NotFound(result.documentId))
            }
            is FetchDocumentUseCase.Result.Loaded -> {
                // The order here matters. The document and id are stored before Loaded is emitted,
                // so observers reacting to Loaded see the new document. They are also stored
                // before initReminders and initConversations run, since those read
                // currentDocumentId and check isInitialized.
                currentDocument = result.document
                currentDocumentId = result.document.fId
                // The index is updated only when the document is in the unarchived list. For
                // example, if the previous document sat at index 3 and the new one is not listed,
                // docUnarchiveIndex stays 3.
                fetchUnarchivedDocsUseCase.indexOf(currentDocumentId).let {
                    if (it != -1) {
                        docUnarchiveIndex = it
                    }
                }
                fetchDocumentState.emit(FetchDocumentState.Loaded(result.document))
                initReminders()
                initConversations()
            }
        }
    }

    suspend fun onDownloadPagesResult(result: DownloadPagesForDocEditUseCase.Result) {
        when (result) {
            is DownloadPagesForDocEditUseCase.Result.NoNetwork -> {
                downloadPageState.emit(DownloadPagesState.ShowNoNetwork)
            }
            is DownloadPagesForDocEditUseCase.Result.Loading -> {
                downloadPageState.emit(DownloadPagesState.ShowLoading)
            }
            is DownloadPagesForDocEditUseCase.Result.Error -> {
                downloadPageState.emit(DownloadPagesState.ShowError)
            }
            is DownloadPagesForDocEditUseCase.Result.Success -> {
                // The document id is taken from the result rather than from currentDocumentId,
                // which may have changed by the time the download finishes.
                downloadPageState.emit(
                    DownloadPagesState.Loaded(
                        result.documentId,
                        result.localPages
                    )
                )
            }
            is DownloadPagesForDocEditUseCase.Result.NotReady -> {
                downloadPageState.emit(DownloadPagesState.ShowNotReady)
            }
        }
    }

    /**
     * Maps each of the three results one-to-one onto RemoveTaxExportState, with no other side
     * effect.
     */
    suspend fun onRemoveTaxResult(result: RemoveDocTaxExportUseCase.Result) {
        when (result) {
            RemoveDocTaxExportUseCase.Result.Error -> {
                removeTaxState.emit(RemoveTaxExportState.ShowError)
            }
            RemoveDocTaxExportUseCase.Result.Success -> {
                removeTaxState.emit(RemoveTaxExportState.ShowSuccess)
            }
            RemoveDocTaxExportUseCase.Result.NoNetwork -> {
                removeTaxState.emit(RemoveTaxExportState.ShowNoNetwork)
            }
        }
    }

    suspend fun onExportStateChange(state: DocTaxExportUseCase.Result) {
        when (state) {
            is DocTaxExportUseCase.Result.Success -> {
                docExportViewState.emit(DocTaxExportState.ShowComplete)
            }
            is DocTaxExportUseCase.Result.NoNetwork -> {
                // The no-network text is resolved here with StringResourceHelper, so
                // ShowNoNetwork.msgKey carries the returned string rather than the key itself.
                docExportViewState.emit(DocTaxExportState.ShowNoNetwork(
                    StringResourceHelper.getString(SharedKeys.key_no_internet)
                ))
            }
            is DocTaxExportUseCase.Result.Error -> {
               docExportViewState.emit(DocTaxExportState.ShowCompletedWithError(state.error))
            }
        }
    }

    suspend fun onRemindersStateChange(state: FetchRemindersForDocumentUseCase.Result) {
        when (state) {
            is FetchRemindersForDocumentUseCase.Result.Loading -> {
                documentReminderState.emit(DocumentReminderState.Loading)
            }
            is FetchRemindersForDocumentUseCase.Result.Loaded -> {
                documentReminderState.emit(DocumentReminderState.Loaded(state.reminders))
            }
            is FetchRemindersForDocumentUseCase.Result.Error -> {
               documentReminderState.emit(DocumentReminderState.Error)
            }
        }
    }

    suspend fun onConversationStateChange(state: FetchAllConversationsWithDocumentUseCase.Result) {
        // Results that arrive before any document has loaded are dropped, because both Loaded
        // branches read currentDocument.shared.
        if (!isInitialized()) return
        when (state) {
            is FetchAllConversationsWithDocumentUseCase.Result.Loading -> {
                documentShareState.emit(DocumentShareState.Loading)
            }
            is FetchAllConversationsWithDocumentUseCase.Result.NoConversations -> {
                // NoConversations still emits Loaded, pairing the document's shared flag with an
                // empty list, so observers get one state shape whether or not conversations exist.
                documentShareState.emit(DocumentShareState.Loaded(currentDocument.shared, emptyList()))
            }
            is FetchAllConversationsWithDocumentUseCase.Result.LoadedWithHelper -> {
                documentShareState.emit(
                    DocumentShareState.Loaded(
                        currentDocument.shared,
                        state.conversationWrappers
                    )
                )
            }
            is FetchAllConversationsWithDocumentUseCase.Result.Error -> {
                documentShareState.emit(DocumentShareState.Error)
            }
        }
    }

    suspend fun onDeleteDocumentResult(state: DeleteDocumentUseCase.Result) {
        when (state) {
            is DeleteDocumentUseCase.Result.Success -> {
                deleteDocumentState.emit(DeleteDocumentState.ShowSuccess)
            }
            is DeleteDocumentUseCase.Result.Error -> {
                deleteDocumentState.emit(DeleteDocumentState.ShowError)
            }
            else -> {}
        }
    }

    sealed class FetchDocumentState {
        data class Loaded(val document: Document) : FetchDocumentState()

        object ShowLoading : FetchDocumentState()

        object ShowError : FetchDocumentState()

        /**
         * documentId is private, so observers cannot read it, but it still takes part in the data
         * class's equals and hashCode.
         */
        data class NotFound(private val documentId: String) : FetchDocumentState()
    }

    sealed class DownloadPagesState {
        object ShowLoading : DownloadPagesState()

        object ShowError : DownloadPagesState()

        object ShowNoNetwork : DownloadPagesState()

        object ShowNotReady : DownloadPagesState()

        /**
         * This is a plain class, not a data class, so two Loaded values with the same contents are
         * not equal under equals.
         */
        class Loaded(val documentId: String, val localPages: List<PageInfo>) :
            DownloadPagesState()
    }

    sealed class RemoveTaxExportState {
        object ShowError : RemoveTaxExportState()

        object ShowSuccess : RemoveTaxExportState()

        object ShowNoNetwork : RemoveTaxExportState()
    }

    /**
     * ShowLoading is emitted by submitForTaxExport itself; the other three states come from
     * onExportStateChange.
     */
    sealed class DocTaxExportState {
        object ShowLoading : DocTaxExportState()

        object ShowComplete : DocTaxExportState()

        data class ShowNoNetwork(val msgKey: String) : DocTaxExportState()

        data class ShowCompletedWithError(val error: ExportError) : DocTaxExportState()
    }

    sealed class DocumentReminderState {
        object Loading: DocumentReminderState()
        object Error: DocumentReminderState()
        /**
         * The list type allows null entries, so observers must handle them.
         */
        data class Loaded(val reminders: List<Reminder?>): DocumentReminderState()
    }

    sealed class DocumentShareState {
        object Loading: DocumentShareState()
        object Error: DocumentShareState()
        /**
         * linkShared is copied from currentDocument.shared at the moment of emission, not from the
         * conversation result.
         */
        data class Loaded(val linkShared: Boolean, val conversations: List<ConversationWrapper>):
            DocumentShareState()
    }

    /**
     * Deletion has no loading state; only the final outcome is reported.
     */
    sealed class DeleteDocumentState {
        object ShowSuccess: DeleteDocumentState()
        object ShowError: DeleteDocumentState()
    }
}
