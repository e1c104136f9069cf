/*
 * Logs failures from adding the chosen inline option's result to the task.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SelectInlineOptionAddResultErrorHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
