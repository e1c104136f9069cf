/*
 * Shows a failed submit on the wizard view: the progress indicator is hidden, the unknown-failure
 * message is shown and the next-step button is set to its FINISH state.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.NextStepButton
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class SubmitErrorViewAction<V : MvpView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            hideProgress()
            notifyError(ResourceHelper.get(R.string.unknown_failure))
            setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
        }
    }

}
