package com.dorbenor.shared.clients.presentation.presenters.fileeebox

/**
 * Tags the event with dorbenorBoxId; suspends until the flow accepts it.
 */
suspend fun DorbenorBoxDetailPresenter.emitInitiateDocSelection() {
    fetchDorbenorBoxState.emit(DorbenorBoxDetailPresenter.FetchDorbenorBoxViewState.InitiateDocSelection(dorbenorBoxId))
}
