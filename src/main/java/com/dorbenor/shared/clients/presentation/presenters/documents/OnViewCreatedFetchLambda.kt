/*
 * Starts the presenter's document fetch when invoked, as a suspend function value that ignores its
 * scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.CoroutineScope

private class OnViewCreatedFetchLambda(private val presenter: SelectDocumentsPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.fetchDocuments()
    }
}
