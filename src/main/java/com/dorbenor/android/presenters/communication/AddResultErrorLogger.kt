/*
 * Error callback for adding a step result; it only passes the throwable to the shared log
 * function.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

internal object AddResultErrorLogger: (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        log(t)
    }
}
