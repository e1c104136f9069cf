/*
 * Wizard step callback that resets the step button state for the action as having had no user
 * interaction. It then either sends a sub-task helper straight on to the action or shows the
 * summary with the presenter's branding company and i18n helper.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class ShowRequestActionSummaryStep(private val presenter: RequestActionWizardFragmentPresenter<*>,
                                            private val action: RequestedAction,
                                            private val helper: ExtendedActionTaskHelper,
                                            private val view: RequestActionWizardFragmentPresenter.View) : () -> Unit {

	override fun invoke() {
		presenter.setStepButtonState(requestedAction = action, stepHadUserInteraction = false)
		if (helper.isSubTaskHelper) {
			presenter.proceedToAction(action)
		} else {
			//show summary
			view.showRequestActionSummary(company = presenter.brandingCompany, actionTaskHelper = helper, i18NHelper = presenter.i18NHelper)
		}
	}
}
