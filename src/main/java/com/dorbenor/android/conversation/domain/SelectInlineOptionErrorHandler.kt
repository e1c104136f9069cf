/*
 * Logs failures from creating the task helper for an inline option.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SelectInlineOptionErrorHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
