/*
 * Error callback forwarding each throwable to errorBody, which must be set first.
 */
package com.dorbenor.shared.clients.extensions

class OperationExecute4: (Throwable)->Unit {
    lateinit var errorBody: (Throwable)->Unit
    override fun invoke(ex: Throwable) {
        errorBody.invoke(ex)
    }
}
