/*
 * Starts a file-system pick on the wizard view when a document request step is clicked. Other
 * action types are ignored, and the view must be a RequestActionWizardFragmentPresenter.View or
 * the cast throws.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

class SelectFromFileSystemClickViewAction<V : MvpView>(private val requestedAction: RequestedAction, private val presenter: RequestActionWizardFragmentPresenter<*>) : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            when (requestedAction.actionType) {
                RequestedActionType.DOCUMENT -> {
                    // The branding colours are null when the presenter has no branding company,
                    // and the last argument is true only for a DynamicListType response.
                    view.initiateSelectionFromFileSystem(requestedAction.key, presenter.brandingCompany?.primaryColorCode, presenter.brandingCompany?.primaryTextColorCode,
                            presenter.actionTaskHelper.getResponseType(requestedAction) is DynamicListType<*>)
                }
                else -> {
                    /*NO-OP*/
                }
            }
        }
    }
}
