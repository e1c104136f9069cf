/*
 * Clears the search query by emitting SetSearchQuery with an empty query to the presenter's screen
 * state. It is a suspend function value that ignores its scope argument.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter.SelectDocState
import kotlinx.coroutines.CoroutineScope

private class AddDocumentFilterLambda(private val presenter: SelectDocumentsPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.screenState.emit(SelectDocState.SetSearchQuery(""))
    }
}
