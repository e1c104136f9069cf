/*
 * Error callback for the optional-step check; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object OptionalCheckErrorLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
