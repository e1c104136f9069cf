/*
 * Mosby view action that asks the view to show a preview of the document identified by documentId.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DocumentPreviewViewAction(private val documentId: String): MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        view.showDocumentPreview(documentId)
    }
}
