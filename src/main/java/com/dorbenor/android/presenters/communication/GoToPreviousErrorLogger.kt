/*
 * Error callback for going back to the previous step; it only logs the throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

internal object GoToPreviousErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        log(t)
    }

}
