/*
 * Drives a document-attachment input. It keeps a set of selected document ids and streams the
 * matching documents from the repository into the view. When nothing is selected, or the loaded
 * list is empty, it shows the input's title and description instead. renderLayout, run once the
 * view is created, picks between those two paths, and loadDocuments cancels any earlier collection
 * before it starts a new one in docsScope. The nested view actions read presenter state only when
 * run. docsScope and documentRepository must be assigned before any load, because both are
 * lateinit.
 */
package com.dorbenor.android.presenters.communication

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DocumentSelectionAggregatorPresenter<V : DocumentSelectionAggregatorPresenter.View> : BasePresenter<V>() {
    var allowMultiDocuments = false
    var company: Company? = null
    var description: String? = null
    var title: String? = null
    var deactivateEnhancement = false
    var colorMode: ImageContext.Method? = null
    lateinit var docsScope: CoroutineScope
    lateinit var documentRepository: DocumentRepository
    /**
     * Shared mutable selection that every action reporting existingSelection reads, and that
     * OnDocumentDeletedAction removes from. Being a set, a duplicate id is stored once.
     */
    var selectedDocumentIds = hashSetOf<String>()
    /**
     * Holds the running collection so the next loadDocuments can cancel it. It is null until the
     * first load.
     */
    var docsResultJob: Job? = null

    interface View : MvpView {
        fun notifyInputValueChanged(existingSelection: List<String>)
        fun notifySelectFromFileSystemClicked()
        fun notifyScanDocumentClicked()
        fun notifySelectDocumentClicked(existingSelection: List<String>)
        fun notifySelectFromConversationClicked(existingSelection: List<String>)
        fun showSelectDocBottomSheet(infoMessage: String?)
        fun showInputInfo(title: String?, description: String?)
        fun showDocuments(documents: List<Document>, allowMultiDocuments: Boolean, company: Company?)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        renderLayout()
    }

    // Replaces any running collection with a new one that pushes every result change to the view.
    fun loadDocuments(selectedDocumentIds: HashSet<String>) {
        docsResultJob?.cancel()
        // getAll and asFlow run synchronously on the caller before the coroutine starts; only the
        // collecting happens inside docsScope.
        val flow = documentRepository.getAll(selectedDocumentIds.toTypedArray(), SortCriteria(DocumentSortType.Relevance)).asFlow()
        docsResultJob = docsScope.launch {
            flow.collect { changeset ->
                val documents = changeset.list
                // An emission that arrives while no view is attached is dropped, not queued; the
                // next emission or renderLayout repaints.
                ifViewAttached { view ->
                    view.showDocuments(documents, allowMultiDocuments, company)
                    // An empty result, for example when no selected id matches a stored document,
                    // shows the prompt next to the empty document list.
                    if (documents.isEmpty()) {
                        view.showInputInfo(title, description)
                    }
                }
            }
        }
    }

    fun getSelectedDocumentIds() = selectedDocumentIds.toList()

    fun renderLayout() {
        ifViewAttached {
            // With no ids the repository is never queried. Otherwise the documents reach the view
            // asynchronously through loadDocuments.
            if(selectedDocumentIds.isEmpty()) {
                it.showInputInfo(title, description)
            } else {
                loadDocuments(selectedDocumentIds)
            }
        }
    }

    /**
     * Picks a message from two inputs. For example, deactivateEnhancement false with colorMode
     * null returns null, so the bottom sheet gets no info message. Deactivated with null colorMode
     * uses the enhancement_deactive_none string.
     */
    fun getEnhancementInfoMessage(): String? {
        return when {
            deactivateEnhancement -> {
                when(colorMode) {
                ImageContext.Method.COLOR -> ResourceHelper.get(R.string.enhancement_deactive_color)
                ImageContext.Method.GRAY -> ResourceHelper.get(R.string.enhancement_deactive_gray)
                else -> ResourceHelper.get(R.string.enhancement_deactive_none)
                }
            }
            else -> {
                when(colorMode) {
                    ImageContext.Method.COLOR -> ResourceHelper.get(R.string.enhancement_active_color)
                    ImageContext.Method.GRAY -> ResourceHelper.get(R.string.enhancement_active_gray)
                    else -> null
                }
            }
        }
    }

    /**
     * Each action gets the presenter when built but reads getSelectedDocumentIds only in run, so
     * the list reflects the set at run time, not at creation.
     */
    class OnDocumentsSelectedAction<V: MvpView>(private val presenter: DocumentSelectionAggregatorPresenter<*>): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).notifyInputValueChanged(existingSelection = presenter.getSelectedDocumentIds())
        }
    }

    class HandleScanDocumentClickedAction<V: MvpView>(): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).notifyScanDocumentClicked()
        }
    }

    class HandleSelectFromFileSystemClickedAction<V: MvpView>(): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).notifySelectFromFileSystemClicked()
        }
    }

    class HandleSelectDocumentClickedAction<V: MvpView>(private val presenter: DocumentSelectionAggregatorPresenter<*>): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).notifySelectDocumentClicked(existingSelection = presenter.getSelectedDocumentIds())
        }
    }

    class HandleSelectFromConversationClickedAction<V: MvpView>(private val presenter: DocumentSelectionAggregatorPresenter<*>): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).notifySelectFromConversationClicked(existingSelection = presenter.getSelectedDocumentIds())
        }
    }

    class HandleAddFileClickedAction<V: MvpView>(private val presenter: DocumentSelectionAggregatorPresenter<*>): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as View).showSelectDocBottomSheet(infoMessage = presenter.getEnhancementInfoMessage())
        }
    }

    class OnDocumentDeletedAction<V: MvpView>(val document: Document, private val presenter: DocumentSelectionAggregatorPresenter<*>): MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            // This smart-casts view for the lines below and throws ClassCastException if the view
            // does not implement View. Every action here casts the same way.
            view as View
            // Removing an id that is not in the set leaves the set unchanged, but the reload and
            // both notifications below still run.
            presenter.selectedDocumentIds.remove(document.fId)
            presenter.loadDocuments(presenter.selectedDocumentIds)
            // This is checked at once rather than waiting for the async load, so the prompt shows
            // immediately. The collector may show it again if its result is empty.
            if (presenter.selectedDocumentIds.isEmpty()) {
                view.showInputInfo(title = presenter.title, description = presenter.description)
            }
            view.notifyInputValueChanged(existingSelection = presenter.getSelectedDocumentIds())
        }
    }

    class ClearSelectionAction<V: MvpView>(private val presenter: DocumentSelectionAggregatorPresenter<*>):
            MvpBasePresenter.ViewAction<V> {

        /**
         * Reports whatever selectedDocumentIds holds when run; this action itself leaves the set
         * unchanged.
         */
        override fun run(view: V) {
            (view as View).notifyInputValueChanged(existingSelection = presenter.getSelectedDocumentIds())
        }
    }
}
