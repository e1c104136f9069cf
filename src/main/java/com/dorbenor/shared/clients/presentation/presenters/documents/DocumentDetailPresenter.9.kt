package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.PageInfo
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.util.ActionHandler
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for one document's detail screen. Construction registers it for reload and navigation
 * actions and starts the first load.
 */
class DocumentDetailPresenter(
    private val documentId: String,
    private val conversationId: String?,
    private val actionHandler: ActionHandler,
    private var userDetailsService: UserDetailsService,
    private val documentService: DocumentService,
    private val documentTypeService: DocumentTypeService,
    private val tagService: TagService,
    private val contactService: ContactService,
    private val documentExportService: DocumentExportService,
    private val dorbenorBoxService: DorbenorBoxService,
    private val reminderService: ReminderService,
    private val conversationService: ConversationService,
    private val metaDataViewHelperService: MetaDataViewHelperService,
    private val presenterScope: PresenterScope
) : Presenter(), ActionHandler.ActionListener {

    private val mutableDocumentDetailsViewStateLiveData = MutableLiveData<DocumentDetailViewState>()
    val documentDetailsViewStateLiveData: LiveData<DocumentDetailViewState> =
        mutableDocumentDetailsViewStateLiveData

    private val mutableDocMetaDataViewStateLiveData = MutableLiveData<DocMetaDataViewState>()
    val documentMetaDataDetailsViewStateLiveData = mutableDocMetaDataViewStateLiveData

    private val mutableDocTaxExportDataViewState = MutableLiveData<DocTaxExportViewState>()
    val docTaxExportDataViewState = mutableDocTaxExportDataViewState

    private var isInitialized = false
    private lateinit var availableFeatures: AvailableFeatures

    init {
        // These ids are registered before initialize() runs, so onAction can receive them from
        // construction onward.
        actionHandler.register(ActionHandler.ID.DETAILS_RELOAD_DOCUMENT, this)
        actionHandler.register(ActionHandler.ID.DETAILS_NAV_PREV, this)
        actionHandler.register(ActionHandler.ID.DETAILS_NAV_NEXT, this)
        initialize()
    }

    override fun onAction(actionId: ActionHandler.ID, data: Any?) {
        when (actionId) {
            ActionHandler.ID.DETAILS_RELOAD_DOCUMENT -> {
                // data is read as the id of the document to reload. A null id skips the reload,
                // but Complete is still set.
                val documentId = data as String?
                documentId?.let { performReload(it) }
                presenterScope.launch {
                    mutableDocumentDetailsViewStateLiveData.value = DocumentDetailViewState.Complete
                }
            }
            ActionHandler.ID.DETAILS_NAV_PREV -> {
            }
            ActionHandler.ID.DETAILS_NAV_NEXT -> {
            }
            else -> {
                // This branch only catches ids that have no branch above. The three ids registered
                // in init each have one.
                Logger.e(message = { "onAction() : actionId $actionId isn't defined" })
            }
        }
    }

    private fun performReload(documentId: String) {
        presenterScope.launch {
            mutableDocumentDetailsViewStateLiveData.value = DocumentDetailViewState.ShowLoading
            loadDocument(documentId = documentId)
            mutableDocumentDetailsViewStateLiveData.postValue(DocumentDetailViewState.Complete)
        }
    }

    private fun initialize() {
        presenterScope.launch {
            mutableDocumentDetailsViewStateLiveData.value = DocumentDetailViewState.ShowLoading
            loadDocument(documentId = documentId)
            mutableDocumentDetailsViewStateLiveData.postValue(DocumentDetailViewState.Complete)
            isInitialized = true
        }
    }

    private suspend fun loadDocument(documentId: String) {
        presenterScope.launch Main@{
            // Raw OCR is requested together with the document.
            when (val documentTuple = documentService.getDocument(documentId = documentId, withRawOcr = true)) {
                is DataSourceTuple.Success -> {
                    // ShowDocument takes a non-null scheme, so a type description must exist for
                    // document.type. Both helpers switch to Dispatchers.Default before returning.
                    val viewState =
                        DocumentDetailViewState.ShowDocument(
                            document = documentTuple.data,
                            availableFeatures = loadAvailableFeatures(documentTuple.data),
                            documentTypeSchemeDTO = loadDocumentTypesScheme(documentTuple.data)!!
                        )
                    mutableDocumentDetailsViewStateLiveData.value = viewState
                }

                is DataSourceTuple.Failure -> {
                    mutableDocumentDetailsViewStateLiveData.value =
                        DocumentDetailViewState.ShowError("DataSourceTuple failure")
                    // After the error state is set, the fragment stack is cleared through
                    // dispatchState, with true passed as the data.
                    dispatchState(ActionHandler.ID.CLEAR_FRAGMENT_STACK, true)
                }
            }
        }
    }

    /**
     * A missing description comes back as null. The caller decides whether that is allowed.
     */
    private suspend fun loadDocumentTypesScheme(document: Document): DocumentTypeSchemeDTO? {
        return withContext(Dispatchers.Default) {
            return@withContext document.type.let {
                documentTypeService.getDocumentTypeDescription(it, null)
            }
        }
    }

    /**
     * Flags are computed once per load. Tags count only when the list is non-empty, and null tag
     * data counts as unavailable. Contacts count when any contact is found. A note counts whenever
     * the comment is non-null, even if it is empty. Reminders are fetched with the first argument
     * true. Previous and next navigation are always false here.
     */
    private suspend fun loadAvailableFeatures(document: Document): AvailableFeatures {
        return withContext(Dispatchers.Default) {
            return@withContext AvailableFeatures(
                isTagsFeatureAvailable = tagService.getTagsForDocument(document.id).data?.isNotEmpty() ?: false,
                isDocTypeFeatureAvailable = true,
                isContactsFeatureAvailable = contactService.getContactForDocument(document.id) != null,
                isNoteFeatureAvailable = document.comment != null,
                isDorbenorBoxFeatureAvailable = dorbenorBoxService.fetchIsDorbenorBoxAvailable()!!,
                isReminderFeatureAvailable = reminderService.getReminders(true, document.id).isNotEmpty(),
                isPrevNavigationAvailable = false,
                isNextNavigationAvailable = false
            )
        }
    }

    /**
     * Snapshot of which detail sections apply to the loaded document. It is passed inside
     * ShowDocument.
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
     * States for the main detail view. A load sets ShowLoading first and ends with Complete.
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
        data class ShowCameraEditView(val documentId: String, val localPages: List<PageInfo>) : DocumentDetailViewState()
    }

    sealed class DocMetaDataViewState {
        data class ShowReminders(val reminders: List<Reminder>) : DocMetaDataViewState()
        data class ShowShareInfo(val isLinkActive: Boolean, val conversations: MutableList<ConversationWrapper>) :
            DocMetaDataViewState()
    }

    /**
     * States for the tax export flow. LunchReAuthenticateURL carries the path to open for
     * re-authentication.
     */
    sealed class DocTaxExportViewState {
        object ShowLoading : DocTaxExportViewState()
        object ShowComplete : DocTaxExportViewState()
        data class ShowErrorToast(val msgKey: String) : DocTaxExportViewState()
        data class ShowCompletedWithError(val errorMsgKey: String?) : DocTaxExportViewState()
        data class LunchReAuthenticateURL(val path: String) : DocTaxExportViewState()
    }
}
