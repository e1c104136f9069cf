/*
 * Logs the throwable it receives, with no other handling.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

object SetParticipantRoleErrorHandler : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
