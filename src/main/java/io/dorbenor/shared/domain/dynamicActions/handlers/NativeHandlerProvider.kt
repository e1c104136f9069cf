/*
 * Supplies NativeActionHandler instances of any helper type.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

interface NativeHandlerProvider {
    fun getNativeHandlers(): List<NativeActionHandler<*>>
}
