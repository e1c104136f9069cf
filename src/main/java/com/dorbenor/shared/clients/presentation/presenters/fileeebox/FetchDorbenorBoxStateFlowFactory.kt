/*
 * Each invocation returns a new, empty MutableSharedFlow of detail view states.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import kotlinx.coroutines.flow.MutableSharedFlow

object FetchDorbenorBoxStateFlowFactory : () -> MutableSharedFlow<DorbenorBoxDetailPresenter.FetchDorbenorBoxViewState> by {
    MutableSharedFlow()
}
