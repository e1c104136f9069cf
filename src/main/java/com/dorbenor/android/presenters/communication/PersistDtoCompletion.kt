/*
 * Completes a submit. A non-null conversation reports success to the presenter with its id and the
 * presenter's task helper. A null one logs the error when one was given and reports failure either
 * way.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

class PersistDtoCompletion(private val dtoOptional: ConversationDTO?, private val presenter: RequestActionWizardFragmentPresenter<*>, private val error: Throwable?) : () -> Unit {
    override fun invoke() {
        if (dtoOptional != null) {
            presenter.onSubmitSuccess(dtoOptional.id, presenter.actionTaskHelper)
        } else {
            error?.log()
            presenter.onSubmitError()
        }
    }
}
