/*
 * Loads one document from the local Realm store by the decision option's document id and shows it
 * as a preview with the logged-in user's token. A coroutine in a main-thread scope then keeps the
 * preview current as Realm emits changes. The presenter also shows the decision's title,
 * description and button texts, and applies company branding when a company id is given and that
 * company is found. Accept and decline taps go back to the view as a boolean answer together with
 * the option. detachView cancels the change listener.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.allPagesValid
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.query.RealmSingleQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SingleDocumentDecisionPresenter(
    private val decisionOption: DecisionOption,
    private val acceptText: String?,
    private val declineText: String?,
    val companyId: String?,
) : BasePresenter<SingleDocumentDecisionPresenter.View>() {

    private lateinit var document: Document
    private var listenerJob: Job? = null
    private var decisionScope: CoroutineScope = MainScope()
    private var docRepository = DocumentRepository(kRealm)
    private var companyRepository = CompanyRepository(kRealm)

    override fun onViewCreated() {
        super.onViewCreated()
        // The `!!` throws if the decision option carries no document id. The document fetch runs
        // before the decision infos are filled in.
        val documentId = decisionOption.documentId!!
        fetchDocument(documentId)
        fetchDecisionInfos()
    }

    fun fetchDocument(documentId: String) {
        ifViewAttached {
            it.showProgress()
            val documentObservable = docRepository.fetchObservable(documentId)

            // When the query finds nothing, the view reports "not found" and closes, and no change
            // listener is registered.
            if (documentObservable.find() == null) {
                it.notifyError(ResourceHelper.get(R.string.document_not_found))
                it.dismiss()
            } else {
                // `document` is lateinit and is only assigned here or in the listener, so reading
                // it before a successful fetch throws.
                this.document = docRepository.populateDynamicAttributes(documentObservable.find()!!)
                it.showDocumentPreview(this.document, AndroidLoggedInUserProvider.token)
                addChangeListener(documentObservable)
                it.hideProgress()
            }
        }
    }

    fun addChangeListener(documentObservable: RealmSingleQuery<Document>) {
        // Refresh the preview whenever the document changes and is still displayable
        listenerJob = decisionScope.launch {
            documentObservable.asFlow().collect { change ->
                change.obj?.let {
                    document = docRepository.populateDynamicAttributes(it)
                    ifViewAttached {
                        // The field is refreshed on every emission, but the preview is redrawn
                        // only when the document is still valid and all its pages pass
                        // allPagesValid.
                        if (document.isValid()) {
                            if (document.allPagesValid()) {
                                it.showDocumentPreview(document, AndroidLoggedInUserProvider.token)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun detachView() {
        try {
            // Cancelling is wrapped so that any failure is logged and super.detachView still runs.
            listenerJob?.cancel()
        } catch (e: Throwable) {
            e.log()
        }
        super.detachView()
    }

    fun fetchDecisionInfos() {
        ifViewAttached {
            // Branding is applied only when companyId is non-null and the repository returns a
            // company; the decision infos are shown either way.
            companyId?.let { companyRepository.fetch(it) }?.let { company -> it.applyBrandColors(company) }
            it.showDecisionInfos(
                decisionOption.title,
                decisionOption.description,
                acceptText,
                declineText
            )
        }
    }

    fun onAcceptClicked() {
        ifViewAttached {
            // Accept sends true, and decline below sends false, each with the same decision
            // option.
            it.answerDecision(true, decisionOption)
        }
    }

    fun onDeclineClicked() {
        ifViewAttached {
            it.answerDecision(false, decisionOption)
        }
    }

    fun onReturnPressed() {
        ifViewAttached {
            it.dismiss()
        }
    }

    interface View : MvpDorbenorView {
        fun showDocumentPreview(document: Document, authToken: String)
        fun showDecisionInfos(title: String?, description: String?, acceptText: String?, declineText: String?)
        fun answerDecision(accepted: Boolean, decisionOption: DecisionOption)
        fun dismiss()
        fun applyBrandColors(company: Company)

    }
}
