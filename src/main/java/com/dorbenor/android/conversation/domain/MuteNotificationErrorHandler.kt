/*
 * Logs failures from reading or storing a conversation's muted flag.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object MuteNotificationErrorHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
