/*
 * Sets the text on the shared FINISH state, null allowed, then applies FINISH to the view, so the
 * text is in place when the view reads it.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.views.layouts.NextStepButton

class FinishButtonState(private val view: RequestActionWizardFragmentPresenter.View, private val customText: String?) : () -> Unit {
    override fun invoke() {
        NextStepButton.BUTTON_STATE.FINISH.extra = customText
        view.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
    }
}
