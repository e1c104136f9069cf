/*
 * Receives the untyped result of the optional-step check and casts it to Boolean. It then posts a
 * StepButtonStateUpdate to the main thread, carrying that flag, the peeked next step and the
 * caller's web-view and interaction flags.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class OptionalStepButtonState(
    private val nextStep: RequestedAction,
    private val view: RequestActionWizardFragmentPresenter.View,
    private val isWebView: Boolean,
    private val stepHadUserInteraction: Boolean
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val optional = o as Boolean
        HandlerUtil.runOnMainThread(StepButtonStateUpdate(nextStep, view, isWebView, optional, stepHadUserInteraction))
    }
}
