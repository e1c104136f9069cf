/*
 * Error callback that hands every Throwable it is invoked with to log.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.shared.clients.extensions.log

class RenderErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        log(p1)
    }
}
