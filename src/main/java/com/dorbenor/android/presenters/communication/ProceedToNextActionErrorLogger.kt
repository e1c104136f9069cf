/*
 * Error callback for moving to the next action; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object ProceedToNextActionErrorLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
