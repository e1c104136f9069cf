package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.extensions.log

/**
 * This is a kotlin object. It is implemented as a singleton.
 */
object PermissionErrorLogger : (Throwable) -> Unit {
    /**
     * Only logs the failure. No Result is posted to liveData.
     */
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
