/*
 * Groups the deep-link handler, native handler provider and remote exception logger into one
 * object so the three can be passed around together.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import io.dorbenor.shared.logging.RemoteExceptionLogger

class NativeHandlerModule(
    val deepLinkHandler: DeepLinkHandler,
    val nativeHandlerProvider: NativeHandlerProvider,
    val remoteExceptionLogger: RemoteExceptionLogger
)
