/*
 * Logs failures from resolving the inline task's current step.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SelectInlineOptionStepErrorHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
