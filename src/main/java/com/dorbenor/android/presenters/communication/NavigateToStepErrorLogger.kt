/*
 * Error callback for step navigation; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

internal object NavigateToStepErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        log(t)
    }

}
