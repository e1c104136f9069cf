/*
 * Logs failures from reading or storing a conversation's new title.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SetConversationTitleErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
