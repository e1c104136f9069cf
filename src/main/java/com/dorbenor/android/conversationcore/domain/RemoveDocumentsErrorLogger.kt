package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.extensions.log

/**
 * This is a kotlin object. It is implemented as a singleton.
 */
object RemoveDocumentsErrorLogger : (Throwable) -> Unit {
    /**
     * A failed REMOVE_OTHER check is only logged. Nothing is removed and nothing is posted.
     */
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
