/*
 * Updates the wizard's step title and progress display for a newly selected step, wrapping both
 * view calls in HandlerUtil.runOnMainThread.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class StepSelectedViewAction<V : MvpView>(val position: Int, private val step: RequestedAction, val presenter: RequestActionWizardFragmentPresenter<*>) : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            HandlerUtil.runOnMainThread {
                // The title gets a one-based number while progress keeps the zero-based position,
                // so position 0 shows step 1. The request's progress type must be set or the !!
                // throws.
                updateStepTitle(position + 1, step)
                updateProgress(presenter.brandingCompany, position, presenter.actionTaskHelper.getStatus().actions.map { it.stepTitle }, presenter.actionTaskHelper.request.progressType!!)
            }
        }
    }
}
