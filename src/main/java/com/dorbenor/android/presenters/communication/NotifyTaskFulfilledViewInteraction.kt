/*
 * A view action that tells the view a requested action is fulfilled: it hides the progress
 * indicator, then passes on the conversation id and the request message.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

internal class NotifyTaskFulfilledViewInteraction<V : RequestActionWizardFragmentPresenter.View>(private val conversationId: String?, private val requestAction: RequestActionMessageDTO?) : MvpBasePresenter.ViewAction<V> {
    override fun run(v: V) {
        v.hideProgress()
        // Both !! throw if the id or the message was null when this action was built. The progress
        // has already been hidden by then.
        v.notifyRequestActionFulfilled(
                conversationId = conversationId!!,
                requestActionMsg = requestAction!!)
    }
}
