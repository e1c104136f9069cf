package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.extensions.log

object SaveConversationErrorLogger : (Throwable) -> Unit {
    /**
     * Save failures are only logged here. RemoveDocumentsHandler posts Error for them.
     */
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
