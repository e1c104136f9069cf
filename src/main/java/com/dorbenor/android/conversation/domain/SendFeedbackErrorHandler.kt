package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SendFeedbackErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        // Asynchronous failures are only logged here. SendFeedbackUseCase posts Result.Error for them.
        ex.log()
    }
}
