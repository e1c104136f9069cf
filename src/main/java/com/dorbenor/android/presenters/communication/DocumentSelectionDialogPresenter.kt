/*
 * Drives a dialog where the user gathers documents and shares them into one conversation. On
 * construction it starts collecting the view model's share-state flow and fetches the conversation
 * in the background. The click handlers either hand control to the view (capture, gallery, files,
 * in-app selection) or, for send, ask the view model to share and show progress until a state
 * arrives. loadDocuments queries the repository for the selected ids and passes the ids it finds
 * to showDocuments, which watches those documents and pushes each change to the view on the main
 * thread. Each call replaces its query job, and destroy cancels both.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel.SharedDocumentState
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.shared.utils.UploadUtil
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentSelectionDialogPresenter<V : DocumentSelectionDialogPresenter.View>(
    private val scope: CoroutineScope,
    private val sharedDocViewModel: ConversationDocViewModel,
    private val conversationId: String,
    val view: View
) : BasePresenter<V>() {

    /**
     * Ids of the chosen documents; each emission in loadDocuments overwrites it with the ids the
     * query actually returned.
     */
    private val selectedDocumentIds = HashSet<String>()
    private val documentRepository = DocumentRepository(kRealm)
    private var docsResultJob: Job? = null
    private var showDocumentsJob: Job? = null
    /**
     * True from onSendClicked until the next share-state emission; while set, onDeleteClick shows
     * a wait message instead of removing the row.
     */
    private var isUploading = false

    init {
        scope.launch {
            sharedDocViewModel.getSharedDocumentState().collect {
                onShareDocumentsStateChange(it)
            }
        }
        scope.launchDefault {
            sharedDocViewModel.fetchConversation(conversationId)
        }
    }

    fun loadDocuments() {
        // Only one repository stream may rewrite the selection, so the previous collection is
        // stopped first.
        docsResultJob?.cancel()

        documentRepository.getAll(
            selectedDocumentIds.toTypedArray(),
            SortCriteria(DocumentSortType.Relevance)
        ).asFlow()
            .onEach { change ->
                val documents = change.list
                // Emissions that arrive while no view is attached change neither the selection nor
                // the screen.
                ifViewAttached { vw ->
                    selectedDocumentIds.clear()
                    selectedDocumentIds.addAll(documents.getFIds())
                    if (documents.isEmpty()) {
                        selectedDocumentIds.clear()
                        vw.onAllDocumentsRemoved()
                    } else {
                        showDocuments(documents.getFIds())
                    }
                }
            }.also {
                docsResultJob = scope.launch {
                    it.collect()
                }
            }
    }

    private fun onShareDocumentsStateChange(state: SharedDocumentState) {
        // Every emitted state clears the flag and hides progress; only ShowError and ShowSuccess
        // take further action.
        isUploading = false
        view.hideProgress()
        if (state == SharedDocumentState.ShowError) {
            view.showError()
        } else if (state == SharedDocumentState.ShowSuccess) {
            view.finish()
        }
    }

    /**
     * The old id is swapped for the new one, then the query is rerun so the shown list follows the
     * replacement.
     */
    fun onDocumentReplaced(newDocId: String, oldDocId: String) {
        selectedDocumentIds.remove(oldDocId)
        selectedDocumentIds.add(newDocId)
        loadDocuments()
    }

    fun onCaptureNewClick() {
        // Does nothing until fetchConversation has filled conversationWrapper with a conversation
        // DTO.
        sharedDocViewModel.conversationWrapper?.conversationDTO?.let { conversationDTO ->
            val uploadMetadata = UploadUtil.getUploadMetadataFromConversation(conversationDTO)
            view.initiateDocumentCapture(
                conversationId, sharedDocViewModel.conversationCompany?.primaryColorCode,
                sharedDocViewModel.conversationCompany?.primaryTextColorCode,
                HashMap(uploadMetadata), UploadUtil.chargeUserForUpload(sharedDocViewModel.conversationWrapper?.conversationDTO!!),
                sharedDocViewModel.isCurrentSenderTeam()
            )
        }

    }

    fun onSelectFromDorbenorClicked() {
        view.initiateDocumentSelection(conversationId)
    }

    fun onSelectFromGalleryClicked() {
        view.initiateSelectionFromGallery()
    }

    fun onSelectFromFilesClicked() {
        view.initiateSelectionFromFileSystem()
    }

    fun onSendClicked(documentIds: List<String>, identifier: String?) {
        // Without a loaded conversation, nothing is shared and no progress is shown.
        sharedDocViewModel.conversationWrapper?.conversation?.let { conversation ->
            scope.launch {
                sharedDocViewModel.shareDocuments(conversation.fId, documentIds, identifier)
            }
            // The share runs in the launched coroutine, so the flag and progress are set before
            // any state can come back.
            isUploading = true
            view.showProgress()
        }
    }

    fun showDocuments(documentIds: List<String>) {
        // If getDocumentsForIds does not return RealmResults, the old watch is still cancelled and
        // nothing new is shown.
        showDocumentsJob?.cancel()
        (sharedDocViewModel.getDocumentsForIds(documentIds.toList()) as? RealmResults<Document>)?.also { documents ->

            showDocumentsJob = scope.launch {
                documents.asFlow().collect {
                    // The Realm flow is collected in the given scope, so each view call is posted
                    // to the main thread.
                    HandlerUtil.runOnMainThread {
                        if (it.list.isNotEmpty()) {
                            view.displayDocuments(it.list)
                        } else {
                            view.onAllDocumentsRemoved()// No document available to send
                        }
                    }
                }
            }
        }
    }

    fun onDeleteClick(document: Document) {
        // The id leaves the selection even while uploading, when the view only shows a wait
        // message.
        selectedDocumentIds.remove(document.fId)
        if (!isUploading) {
            view.removeDocument(document)
        } else {
            view.displayWaitMessage()
        }
    }

    override fun destroy() {
        super.destroy()
        docsResultJob?.cancel()
        showDocumentsJob?.cancel()
    }


    /**
     * Callbacks the presenter uses to start pickers, show documents and progress, and close the
     * dialog.
     */
    interface View : MvpView {
        fun initiateDocumentCapture(
            conversationId: String, primaryColorCode: String?, primaryTextColorCode: String?,
            metadata: HashMap<String, String>, checkDocLicense: Boolean,
            uploadAsTeam: Boolean
        )

        fun initiateDocumentSelection(conversationId: String)
        fun initiateSelectionFromGallery()
        fun initiateSelectionFromFileSystem()
        fun onAllDocumentsRemoved()
        fun finish()
        fun displayDocuments(documents: List<Document>)
        fun showError()
        fun showProgress()
        fun hideProgress()
        fun removeDocument(document: Document)
        fun displayWaitMessage()
    }
}
