package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

/**
 * Only logs the error, it is not shown.
 */
object SelectInlineOptionFinishErrorHandler : (Throwable) -> Unit {
    /**
     * Errors from finishAndStore stop here, and the caller gets no signal.
     */
    override fun invoke(error: Throwable) = error.log()

}
