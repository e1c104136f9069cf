/*
 * Emits AllowFiltering(false) to the presenter's screen state when invoked. Only the presenter
 * reference is used; the supplied coroutine scope is ignored.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter.SelectDocState
import kotlinx.coroutines.CoroutineScope

private class OnSearchViewCollapseLambda(private val presenter: SelectDocumentsPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.screenState.emit(SelectDocState.AllowFiltering(false))
    }
}
