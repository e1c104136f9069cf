/*
 * Stores a selection mode when built and applies it to the presenter's view model each time the
 * action is invoked.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.enums.DocumentSelectionState

internal class SetSelectionModeAction(
    private val presenter: DocumentListPresenter,
    private val mode: DocumentSelectionState,
) {
    suspend operator fun invoke() {
        presenter.viewModel.setSelectionMode(mode)
    }
}
