/*
 * Serves as the base for request-action edit views that are also stepper steps: it tracks an
 * input-modified flag and a listener that can block advancing.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError

abstract class RequestActionEditDynamicTypeView(context: Context) : BaseRequestActionEditView(context), Step {

    var isInputModified: Boolean = false
    open var eventListener: RequestedActionEditViewFactory.EventListener? = null

    override fun onError(error: VerificationError) {}

    abstract fun <T> getValue(): T?

    override fun verifyStep(): VerificationError? {
        // A null listener, or canGoNextStep returning true, lets the step proceed. Only an
        // explicit false yields a message-less error.
        return if (eventListener?.canGoNextStep() == false) {
            VerificationError(null)
        } else {
            null
        }
    }

}
