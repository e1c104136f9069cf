/*
 * Calls resetSearchAndFilter on the presenter's view model when invoked. The coroutine scope
 * argument is ignored.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.CoroutineScope

private class OnBackPressedLambda(private val presenter: SelectDocumentsPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.viewModel.resetSearchAndFilter()
    }
}
