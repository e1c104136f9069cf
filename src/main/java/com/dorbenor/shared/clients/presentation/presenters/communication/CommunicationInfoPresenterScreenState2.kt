/*
 * Acts as a factory that makes a new shared flow of CommunicationInfoState on each call.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object CommunicationInfoPresenterScreenState2 : () -> MutableSharedFlow<CommunicationInfoPresenter.CommunicationInfoState>  {
    /**
     * Default arguments give no replay, so late subscribers miss states emitted earlier.
     */
    override operator fun invoke() = MutableSharedFlow<CommunicationInfoPresenter.CommunicationInfoState>()
}
