/*
 * An error callback that hands each throwable to log and does nothing else.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object UpdatePhoneNumberErrorHandler : (Throwable) -> Unit  {
    override fun invoke(p1: Throwable) {
        log(p1)
    }
}
