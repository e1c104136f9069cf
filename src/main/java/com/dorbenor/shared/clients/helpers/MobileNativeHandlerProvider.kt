/*
 * Provides the mobile native action handlers: a new one-element list holding a fresh ActionHandler
 * on each call.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.util.ActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider

class MobileNativeHandlerProvider: NativeHandlerProvider {
    override fun getNativeHandlers(): List<NativeActionHandler<*>> {
        return listOf(
            ActionHandler()
        )
    }
}
