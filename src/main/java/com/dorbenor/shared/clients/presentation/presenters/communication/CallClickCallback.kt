/*
 * Adapts a contact-lookup callback into presenter view state. Errors are logged, and any contact
 * list that arrives is emitted as ShowCallOptions.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation

import kotlinx.coroutines.launch

private class CallClickCallback(
    private val presenter: ConversationRequestActionPresenter,
) : (List<ContactInformation>?, Throwable?) -> Unit {
    override fun invoke(contactInfoList: List<ContactInformation>?, error: Throwable?) {
        error?.let(::log)
        contactInfoList?.run {
            // invoke cannot suspend, so the emit runs in a coroutine on the presenter's scope. An
            // empty list is still emitted, and an error and a list can both be handled in one
            // call.
            presenter.scope.launch {
                presenter.viewState.emit(
                    ConversationRequestActionPresenter.ReqActionViewState.ShowCallOptions(this@run)
                )
            }
        }
    }
}
