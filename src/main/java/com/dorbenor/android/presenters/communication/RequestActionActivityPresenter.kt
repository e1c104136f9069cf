/*
 * Base presenter for a request-action screen that forwards user events to its view and brands the
 * screen with a company. Most handlers call the view only while it is attached. Callers assign
 * company and actionTaskHelper. onSignatureDismissed checks asynchronously whether the task has a
 * summary and notifies the view only when it has none. onSummaryDismissed notifies the view
 * directly.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.presenters.BrandedPresenter
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

abstract class RequestActionActivityPresenter<V: RequestActionActivityPresenter.View> : BrandedPresenter<V>() {

    /**
     * getBrandingCompany returns this value, so branding has no company until it is assigned.
     */
    var company: Company? = null
    var actionTaskHelper: ExtendedActionTaskHelper? = null

    override fun getBrandingCompany(): Company? = company

    /**
     * Subclasses may override this; by default the view is only dismissed.
     */
    open fun onRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        ifViewAttached {
            it.dismiss()
        }
    }

    fun onSignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        // If actionTaskHelper is null, nothing runs and the view is never notified.
        val observable = actionTaskHelper?.hasSummary

                // Errors are only logged. When hasSummary is true, this method notifies nothing.
                observable?.execute({ hasSummary ->
                    ifViewAttached { view ->
                        // Without a summary step the view is told directly
                        if (!hasSummary) {
                            // The result callback's thread is not fixed here, so the view call is
                            // posted to the main thread.
                            HandlerUtil.runOnMainThread {
                                view.notifySignatureDismissed(
                                    result,
                                    requestActionMsg
                                )
                            }
                        }
                    }
                }, { error ->
                    log(error)
                })

    }

    fun onSummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        ifViewAttached { it.notifySummaryDismissed(result, requestActionMsg) }
    }

    fun onCancelPreviewClick() {
        ifViewAttached { it.hideDocumentPreview() }
    }

    fun onDocumentClick(documentId: String) {
        ifViewAttached { it.navigateToDocument(documentId) }
    }

    /**
     * Always returns false, whatever isPanelExpanded is.
     */
    fun onBackPressed(isPanelExpanded: Boolean): Boolean {
        return false
    }

    fun onDocumentsSelected(submittedDocumentIds: List<String>) {

    }

    interface View : MvpDorbenorView {
        fun hideDocumentPreview()
        fun dismiss()
        fun notifySignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO)
        fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO)
        fun navigateToDocument(documentId: String)
        fun applyBranding(company: Company)
    }

}
