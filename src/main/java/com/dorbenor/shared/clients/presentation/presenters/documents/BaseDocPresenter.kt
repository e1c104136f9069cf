/*
 * Base presenter for one document screen: on view creation it starts the subclass's observer jobs,
 * loads the document by id, and calls either onDocLoaded or the not-found error, while destroy
 * cancels those jobs.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class BaseDocPresenter(
    protected val fetchDocByIdUseCase: FetchDocByIdUseCase,
    val documentId: String,
    scope: CoroutineScope
) : Presenter(scope) {

    protected val activeJobs = arrayListOf<Job>()
    /**
     * Assigned only when a fetch returns non-null, so if the first load fails it stays
     * uninitialized and reading it throws.
     */
    lateinit var document: Document

    override fun onViewCreated() {
        super.onViewCreated()
        activeJobs.addAll(initObservers())

        val doc = fetchDocByIdUseCase.fetchWithAttributes(documentId)
        if (doc == null) {
            showDocNotFoundError()
        } else {
            document = doc
            onDocLoaded(document)
        }
    }

    open fun onDocLoaded(document: Document) = Unit

    fun reloadDocument() {
        // A null result keeps the previous document instead of clearing it.
        fetchDocByIdUseCase.fetchWithAttributes(documentId)?.let {
            document = it
        }
    }

    abstract fun initObservers(): List<Job>

    abstract fun showDocNotFoundError()

    override fun destroy() {
        super.destroy()
        // Only jobs still running are cancelled, then the list is emptied so a second destroy has
        // nothing left to cancel.
        activeJobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        activeJobs.clear()
    }
}
