package com.dorbenor.shared.clients.presentation.presenters.fileeebox

/**
 * Tags the event with dorbenorBoxId; suspends until the flow accepts it.
 */
suspend fun DorbenorBoxDetailPresenter.emitInitiateCamera() {
    fetchDorbenorBoxState.emit(DorbenorBoxDetailPresenter.FetchDorbenorBoxViewState.InitiateCamera(dorbenorBoxId))
}
