/*
 * Deferred view action that shows the title text derived from a request action message. Because
 * run casts the view to the wizard fragment view, any other view type throws ClassCastException.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.getTitleText
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

class ShowRequestActionTitleAction<V : MvpView>(private val requestActionMessageDTO: RequestActionMessageDTO) :
    MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).showRequestActionTitle(
            getTitleText(
                requestActionMessageDTO
            )
        )
    }
}
