/*
 * Runs a screen where the user builds a list of document IDs by scanning, picking files, using the
 * gallery or choosing documents already in the app, and reports that list to the view.
 * selectedDocumentIds holds the current selection. loadDocuments queries the repository for those
 * IDs. A collector on the main scope then rebuilds the set from what the query returns and
 * switches the image, options and warning views on or off. File imports run through ImportHelper
 * on an IO coroutine, call UploadWorker.start, then return to the main thread to call
 * selectDocuments, which adds the new IDs and re-renders. destroy cancels the main scope, which
 * stops the collector.
 */
package com.dorbenor.android.presenters.communication

import android.net.Uri
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.extension.hasAnyXmlFile
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * title and description only reach the view through showInputInfo. allowMultiDocuments decides
 * both the visibility branch and how file picks are routed. deactivateEnhancement and colorMode
 * only feed getEnhancementInfoMessage.
 */
class RequestActionDocumentSelectionViewPresenter<V : RequestActionDocumentSelectionViewPresenter.View>(
    val title: String,
    val description: String?,
    val company: Company?,
    val conversationId: String?,
    val identifier: String?,
    preSelectedDocumentIds: List<String>,
    private val allowMultiDocuments: Boolean,
    val uploadMetaData: HashMap<String, String>?,
    private val checkDocLicense: Boolean,
    private val deactivateEnhancement: Boolean,
    private val colorMode: ImageContext.Method?,
    private val uploadAsTeam: Boolean,
) : BasePresenter<V>() {

    /**
     * Seeded from preSelectedDocumentIds in init. Each collector emission that arrives while a
     * view is attached replaces its contents with IDs taken from the returned documents.
     */
    private val selectedDocumentIds: HashSet<String> = hashSetOf()
    /**
     * Cleared by selectDocuments and by an empty query result. onDocumentsPicked checks it to skip
     * picks that change nothing.
     */
    private val pickedDocuments: HashSet<String> = hashSetOf()
    private val documentRepository = DocumentRepository(realm = kRealm)
    /**
     * Holds the running collector so that a reload can cancel it first; otherwise two collectors
     * would both rewrite selectedDocumentIds.
     */
    private var docsResultJob: Job? = null
    /**
     * A MainScope runs on the main dispatcher, so the collector reads and writes the sets on the
     * same thread as the UI callbacks.
     */
    private val docSelectionScope = MainScope()

    init {
        selectedDocumentIds.addAll(preSelectedDocumentIds)
    }

    /**
     * The scope is cancelled after super.destroy(); without this the collector would keep running
     * for the life of the flow.
     */
    override fun destroy() {
        super.destroy()
        docSelectionScope.cancel()
    }

    /**
     * Each call cancels the previous collector and starts a new one. hadUserInteraction is only
     * forwarded to notifyInputValueChanged.
     */
    fun loadDocuments(hadUserInteraction: Boolean = true) {
        docsResultJob?.cancel()
        // The query uses a snapshot of the IDs taken at call time, so later changes to the set
        // need another loadDocuments call before they show up.
        val flow = documentRepository.getAll(
            selectedDocumentIds.toTypedArray(),
            SortCriteria(DocumentSortType.Relevance)
        ).asFlow()
        docsResultJob = docSelectionScope.launch {
            flow.collect {
                val documents = it.list

                // Emissions that arrive while no view is attached are dropped, including the
                // update to selectedDocumentIds.
                ifViewAttached { view ->
                    selectedDocumentIds.clear()
                    selectedDocumentIds.addAll(documents.fIds)
                    // In multi-document mode only the display image is hidden; options and warning
                    // keep their current state. In single mode all three are hidden.
                    if (documents.isNotEmpty() && allowMultiDocuments) {
                        view.hideDisplayImage()
                    } else if (documents.isNotEmpty() && !allowMultiDocuments) {
                        view.hideDisplayImage()
                        view.hideOptions()
                        view.hideWarning()
                    } else {
                        // in case of empty docs we reset below views
                        selectedDocumentIds.clear()
                        pickedDocuments.clear()
                        view.showDisplayImage()
                        view.showOptions()
                        if (getEnhancementInfoMessage() != null)
                            view.showWarning()
                    }
                    view.showDocuments(documents, allowMultiDocuments, company)
                    // Reports the rebuilt selection after every emission, not only after user
                    // actions.
                    view.notifyInputValueChanged(getSelectedDocumentIds(), hadUserInteraction)
                }
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // false marks this render as not caused by the user.
        renderLayout(false)
    }

    fun onFilesSelectedFromFileSystem(uris: List<Uri>) {
        // Routing examples: one XML file imports individually; three files including XML in multi
        // mode import individually; the same in single mode shows an error; three non-XML files in
        // multi mode open the merge screen; otherwise all URIs go to
        // importSingleDocumentToDorbenor.
        if (uris.hasAnyXmlFile()) {
            // selections containing XML files are imported as individual documents,
            // several files only when multiple documents are allowed, else we prompt an error message.
            if (uris.size == 1
                || (allowMultiDocuments && uris.size > 1)) {
                importIndividualDocumentToDorbenor(uris)
            } else {
                ifViewAttached { view ->
                    val errorMessage =
                        ResourceHelper.get(R.string.multi_select_not_allowed_warning)
                    view.notifyError(errorMessage)
                }
            }
        } else {
            // if the documents selected don't have any XML file in them AND are more than one, offer to merge them
            if (allowMultiDocuments && uris.size > 1) {
                ifViewAttached { view ->
                    view.navigateToChooseToMergeDocsFragment(
                        company?.fId,
                        conversationId,
                        identifier,
                        uris,
                        uploadMetaData,
                        checkDocLicense,
                        uploadAsTeam
                    )
                }
            } else {
                // Reached for a single non-XML file, or several non-XML files in single-document
                // mode; all URIs are combined into one document.
                importSingleDocumentToDorbenor(uris)
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun importSingleDocumentToDorbenor(
        uris: List<Uri>
    ) {
        // The helper is fetched on the caller's thread, before the IO coroutine starts.
        val importHelper =
            ImportHelper.getDefaultInstance(DorbenorCore.getInstanceMakerCL().licenseVerifyService)

        launchIO {
            // Captures this coroutine's own Job so the finally block can cancel it whether the
            // import succeeds or fails.
            val job = coroutineContext[Job]
            try {
                // The progress text goes through notifyError, the only message channel the View
                // offers. UI calls are switched to Main.
                withContext(Dispatchers.Main) {
                    ifViewAttached { view ->
                        view.notifyError(
                            ResourceHelper.get(R.string.import_docs_progress)
                        )
                    }
                }

                val documentId = importHelper.createSingleDocument(
                    DorbenorCore.getAppContext(),
                    uris,
                    conversationId,
                    identifier = identifier,
                    uploadMetaData,
                    com.dorbenor.android.camera.R.drawable.doc_placeholder,
                    checkDocLicense,
                    uploadAsTeam
                )

                // Called before the selection is applied, so the upload starts even if no view is
                // attached afterwards.
                UploadWorker.start(documentId)

                // This runs on the main thread, where the flow collector touches the same sets.
                withContext(Dispatchers.Main) {
                    // A null ID becomes an empty list. selectDocuments then skips renderLayout but
                    // still notifies the view.
                    selectDocuments(listOfNotNull(documentId))
                }
            } catch (e: Exception) {
                // Any failure is logged and shown. When localizedMessage is null, the generic
                // unknown_failure text is used instead.
                log(e)
                withContext(Dispatchers.Main) {
                    ifViewAttached { view ->
                        val message = e.localizedMessage
                            ?: ResourceHelper.get(R.string.unknown_failure)
                        view.notifyError(message)
                    }
                }
            } finally {
                job?.cancel()
            }
        }
    }

    /**
     * Same flow as importSingleDocumentToDorbenor, except that each URI becomes its own document
     * and null IDs are dropped.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun importIndividualDocumentToDorbenor(
        uris: List<Uri>
    ) {
        val importHelper =
            ImportHelper.getDefaultInstance(DorbenorCore.getInstanceMakerCL().licenseVerifyService)
        launchIO {
            val job = coroutineContext[Job]
            try {
                withContext(Dispatchers.Main) {
                    ifViewAttached { view ->
                        view.notifyError(
                            ResourceHelper.get(R.string.import_docs_progress)
                        )
                    }
                }

                val documentIds: List<String> = importHelper.createIndividualDocuments(
                    DorbenorCore.getAppContext(),
                    uris,
                    conversationId,
                    identifier = identifier,
                    uploadMetaData,
                    com.dorbenor.android.camera.R.drawable.doc_placeholder,
                    checkDocLicense,
                    uploadAsTeam
                ).filterNotNull()
                // Unlike the single import, no document ID is passed to start.
                UploadWorker.start()

                withContext(Dispatchers.Main) {
                    selectDocuments(documentIds)
                }
            } catch (e: Exception) {
                log(e)
                withContext(Dispatchers.Main) {
                    ifViewAttached { view ->
                        val message = e.localizedMessage
                            ?: ResourceHelper.get(R.string.unknown_failure)
                        view.notifyError(message)
                    }
                }
            } finally {
                job?.cancel()
            }
        }
    }

    fun handleScanDocumentClicked() {
        ifViewAttached { view -> view.notifyScanDocumentClicked() }
    }

    fun handleSelectFromFileSystemClicked() {
        ifViewAttached { view -> view.notifySelectFromFileSystemClicked() }
    }

    fun handleSelectFromGalleryClicked() {
        ifViewAttached { view -> view.notifySelectFromGalleryClicked() }
    }

    /**
     * The current selection is passed along so the in-app picker can show what is already chosen.
     */
    fun handleSelectFromThisAppClicked() {
        ifViewAttached { view ->
            view.notifySelectFromThisAppClicked(getSelectedDocumentIds())
        }
    }

    fun onDocumentDeleted(document: Document) {
        ifViewAttached { view ->
            selectedDocumentIds.remove(document.fId)
            loadDocuments()
            view.showInputInfo(
                title,
                description,
                selectedDocumentIds.isNotEmpty(),
                getEnhancementInfoMessage()
            )
        }
    }

    /**
     * No query runs while the set is empty, so the collector is only restarted when there is
     * something to load.
     */
    fun renderLayout(hadUserInteraction: Boolean = true) {
        ifViewAttached { view ->
            view.showInputInfo(
                title,
                description,
                selectedDocumentIds.isNotEmpty(),
                getEnhancementInfoMessage()
            )
            view.applyBranding(company)
            if (selectedDocumentIds.isNotEmpty()) {
                loadDocuments(hadUserInteraction)
            }
        }
    }

    /**
     * IDs are added to a set, so picking an already selected ID has no effect. A null or empty
     * list only sends the notification.
     */
    fun selectDocuments(picked: List<String>?) {
        // drop the previously picked documents before applying the new selection
        pickedDocuments.clear()
        picked?.also {
            if (it.isNotEmpty()) {
                selectedDocumentIds.addAll(it)
                // renderLayout triggers loadDocuments, and the collector will notify the view
                // again once the query emits.
                renderLayout()
            }
        }
        ifViewAttached { view ->
            view.notifyInputValueChanged(getSelectedDocumentIds(), true)
        }
    }

    fun onDocumentReplaced(newDocId: String, oldDocId: String) {
        // The new ID is added even when the old one was not selected.
        if (selectedDocumentIds.contains(oldDocId)) {
            selectedDocumentIds.remove(oldDocId)
            pickedDocuments.remove(oldDocId)
        }
        selectedDocumentIds.add(newDocId)
        loadDocuments()
    }

    fun onDocumentsPicked(picked: List<String>?) {
        picked?.also { pickedIds ->
            if (pickedIds.isNotEmpty()) {
                // nothing changes when all picked documents are already selected or picked
                if (selectedDocumentIds.containsAll(pickedIds) || pickedDocuments.containsAll(
                        pickedIds
                    ))
                    return@also

                selectDocuments(pickedIds)
            }
        }
    }

    fun onBindViewCalled() {
        renderLayout(false)
    }

    fun clearSelection(docsToUnSelect: List<String>) {
        // map is used only for its side effects. IDs that are not present are ignored.
        docsToUnSelect.map {
            selectedDocumentIds.remove(it)
            pickedDocuments.remove(it)
        }
        loadDocuments()
    }

    fun getSelectedDocumentIds(): List<String> {
        // Returns a copy, so callers cannot change the set. HashSet iteration order is not
        // defined.
        return selectedDocumentIds.toList()
    }

    fun getEnhancementInfoMessage(): String? {
        // With enhancement deactivated there is always a message: color, gray, or a fallback for
        // any other mode, including null. With enhancement active, only COLOR and GRAY produce
        // one.
        return if (deactivateEnhancement) when (colorMode) {
            ImageContext.Method.COLOR -> ResourceHelper.get(R.string.enhancement_deactive_color)
            ImageContext.Method.GRAY -> ResourceHelper.get(R.string.enhancement_deactive_gray)
            else -> ResourceHelper.get(R.string.enhancement_deactive_none)
        } else when (colorMode) {
            ImageContext.Method.COLOR -> ResourceHelper.get(R.string.enhancement_active_color)
            ImageContext.Method.GRAY -> ResourceHelper.get(R.string.enhancement_active_gray)
            else -> null
        }
    }

    /**
     * Callbacks the presenter drives; every call is made through ifViewAttached.
     */
    interface View : MvpView {
        fun notifyScanDocumentClicked()

        fun notifySelectFromFileSystemClicked()

        fun notifySelectFromGalleryClicked()

        fun notifySelectFromThisAppClicked(existingSelection: List<String>)

        fun showInputInfo(
            title: String,
            description: String?,
            isDocumentsSelected: Boolean,
            enhancementInfoMessage: String?
        )

        fun showDocuments(documents: List<Document>, allowMultiDocuments: Boolean, company: Company?)

        fun showOptions()

        fun hideOptions()

        fun showDisplayImage()

        fun hideDisplayImage()

        fun applyBranding(company: Company?)

        /**
         * hadUserInteraction is false only for the renders done on view creation and on bind.
         */
        fun notifyInputValueChanged(existingSelection: List<String>, hadUserInteraction: Boolean)

        /**
         * Receives progress text as well as failures.
         */
        fun notifyError(message: String)

        fun navigateToChooseToMergeDocsFragment(
            companyId: String?,
            conversationId: String?,
            identifier: String?,
            uris: List<Uri>,
            uploadMetaData: HashMap<String, String>?,
            checkDocLicense: Boolean = false,
            uploadAsTeam: Boolean = false
        )

        fun showWarning()

        fun hideWarning()
    }
}
