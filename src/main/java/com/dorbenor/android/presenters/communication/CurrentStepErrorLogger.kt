/*
 * Error callback for resolving the current step; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object CurrentStepErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.log()
    }
}
