/*
 * Error callback for the go-back step task; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

internal object GoToPreviousStepErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        log(t)
    }

}
