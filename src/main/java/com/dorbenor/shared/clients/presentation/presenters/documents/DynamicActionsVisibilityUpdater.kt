/*
 * Turns a list of dynamic actions into a single state on the presenter's dynamicActionsViewState
 * flow: the buttons are shown with the actions when the list has any, and hidden otherwise.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.extensions.isUserOwner

import io.dorbenor.shared.domain.dtos.document.DynamicAction

class DynamicActionsVisibilityUpdater(
    private val actions: List<DynamicAction>,
    private val presenter: DocumentDetailPresenter,
) {

    suspend fun run() {
        if (actions.isNotEmpty()) {
            // hasOwner is read from the view model's current document when run executes, not when
            // the updater is created.
            presenter.dynamicActionsViewState.emit(
                DocumentDetailPresenter.DynamicActionsViewState.ShowActionButtons(
                    actions = actions,
                    hasOwner = presenter.viewModel.currentDocument.isUserOwner
                )
            )
        } else {
            presenter.dynamicActionsViewState.emit(
                DocumentDetailPresenter.DynamicActionsViewState.HideActionButtons
            )
        }
    }
}
