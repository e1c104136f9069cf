/*
 * Function object that passes each Throwable it receives to log.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.shared.clients.extensions.log

class RenderCircularErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        log(p1)
    }
}
