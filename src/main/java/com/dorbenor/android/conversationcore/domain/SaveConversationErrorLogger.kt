package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.extensions.log

object SaveConversationErrorLogger : (Throwable) -> Unit {
    /**
     * Save failures are only logged. No Result is posted for them.
     */
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
