/*
 * Exposes the shared log extension as a function value accepting any Throwable.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object LogExecuteErrorFunction : (Throwable) -> Unit {
    override fun invoke(ex : Throwable) {
        log(ex)
    }
}
