/*
 * A view action that jumps to the given step, reloading the edit view from the presenter's action
 * task helper first.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

internal class NavigateToStepViewInteraction<V : RequestActionWizardFragmentPresenter.View>(
    private val presenter: RequestActionWizardFragmentPresenter<*>,
    private val step: RequestedAction
) : MvpBasePresenter.ViewAction<V> {

    override fun run(v: V) {

        // The reload comes before navigation, so navigateToAction acts on the reloaded edit view.
        v.reloadEditView(actionTaskHelper = presenter.actionTaskHelper)
        v.navigateToAction(action = step)
    }
}
