package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SendFeedbackErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        // Asynchronous failures are only logged. No Result.Error is posted for them.
        ex.log()
    }
}
