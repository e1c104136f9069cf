/*
 * Error callback that logs each throwable it receives via Throwable.log.
 */
package com.dorbenor.shared.clients.extensions

object OperationExecute2: (Throwable)->Unit {
    override fun invoke(ex: Throwable) {
        ex.log()
    }
}
