/*
 * Error callback for moving to the previous action; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object ProceedToPreviousActionErrorLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
