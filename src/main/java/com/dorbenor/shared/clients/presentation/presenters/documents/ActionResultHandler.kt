/*
 * Reacts to the outcome of one dynamic action on behalf of a document detail presenter. A success
 * of the archive or unarchive action notifies the presenter, and a failure logs its throwable.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.handlers.ActionResult

class ActionResultHandler(private val action: DynamicAction, private val presenter: DocumentDetailPresenter) :
    (ActionResult) -> Unit {
    override fun invoke(actionResult: ActionResult) {
        when {
            // Successes of any other action id do nothing.
            actionResult is ActionResult.Success -> {
                if (action.id == "action.archive") presenter.handleArchiveComplete()
                if (action.id == "action.unarchive") presenter.handleUnarchiveComplete()
            }
            actionResult is ActionResult.Failure -> {
                // A failure whose throwable is null is dropped without logging.
                actionResult.throwable?.log()
            }
        }
    }
}
