/*
 * Function object that takes a list of dynamic actions and runs a visibility update for them in
 * the presenter's coroutine scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import io.dorbenor.shared.domain.dtos.document.DynamicAction

import kotlinx.coroutines.launch

class DynamicActionsLauncher(
    private val presenter: DocumentDetailPresenter,
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        // invoke returns at once, and the view state is emitted later from the launched coroutine.
        presenter.scope.launch {
            DynamicActionsVisibilityUpdater(input as List<DynamicAction>, presenter).run()
        }
    }
}
