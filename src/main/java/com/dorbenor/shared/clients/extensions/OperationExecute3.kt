/*
 * Callback wrapper: calls pass straight to body, which must be set beforehand.
 */
package com.dorbenor.shared.clients.extensions

class OperationExecute3: (Any?)->Unit {
    lateinit var body: (Any?)->Unit
    override fun invoke(p1: Any?) = body.invoke(p1)
}
