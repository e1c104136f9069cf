/*
 * Starts a gallery pick on the wizard view for a clicked document request step, passing only
 * whether the step's response type is a DynamicListType. Any other action type does nothing.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

class SelectFromGalleryClickViewAction<V : MvpView>(private val requestedAction: RequestedAction, private val presenter: RequestActionWizardFragmentPresenter<*>) :
        MvpBasePresenter.ViewAction<V> {
    /**
     * Unlike the scan and file-system actions, no branding colours are passed to the view here.
     */
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            when (requestedAction.actionType) {
                RequestedActionType.DOCUMENT -> view.initiateSelectionFromGallery(presenter.actionTaskHelper.getResponseType(requestedAction) is DynamicListType<*>)
                else -> {
                    /*NO-OP*/
                }
            }
        }
    }
}
