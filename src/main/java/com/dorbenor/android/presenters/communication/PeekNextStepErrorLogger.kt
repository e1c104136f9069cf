/*
 * Error callback for peeking the next step; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object PeekNextStepErrorLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }

}
