/*
 * Deferred view action that passes a map of optional string pairs and a conversation id to the
 * wizard view's account update confirmation. run casts the view to that type.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ShowUpdateAccountConfirmationAction<V : MvpView>(
    private val attributeMap: Map<String, Pair<String?, String?>>,
    private val conversationId: String
) : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).showUpdateAccountConfirmation(
            attributeMap,
            conversationId
        )
    }
}
