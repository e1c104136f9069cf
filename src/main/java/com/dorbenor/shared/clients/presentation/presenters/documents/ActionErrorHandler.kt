/*
 * Serves as a (Throwable) -> Unit callback that just logs each throwable.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.extensions.log

object ActionErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.log()
    }
}
