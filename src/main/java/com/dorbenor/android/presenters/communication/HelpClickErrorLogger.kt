/*
 * Provides a reusable error callback that passes any Throwable to log.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.extensions.log

object HelpClickErrorLogger : (Throwable) -> Unit by {
    log(it)
}
