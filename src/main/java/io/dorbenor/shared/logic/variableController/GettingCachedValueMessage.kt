/*
 * Supplies the text "getting cached value for <key>", built only when invoked.
 */
package io.dorbenor.shared.logic.variableController

internal class GettingCachedValueMessage(private val key: String) : () -> String {
    override fun invoke(): String = "getting cached value for $key"
}
