/*
 * Forwards each invocation to body, which must be assigned first.
 */
package com.dorbenor.shared.clients.extensions

class OperationExecute1: (Any?)->Unit {
    lateinit var body: (Any?)->Unit
    override fun invoke(p1: Any?) = body.invoke(p1)
}
