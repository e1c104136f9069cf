/*
 * Packages the construction of one shared DynamicActionHandlerAsyncProvider as a Kodein binding.
 * Invoking the object asks the given DI.Builder for a singleton whose factory pulls six handler
 * dependencies from the container and passes them, in order, to the provider's constructor.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.ArchiveActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import io.dorbenor.shared.domain.dynamicActions.handlers.PaymentActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.UnarchiveActionHandler

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Behaves as a zero-argument function so that callers can produce the binding on demand; the
 * builder is held only so that the binding can be created from it.
 */
class DynamicActionHandlerAsyncProviderBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, DynamicActionHandlerAsyncProvider> {
    override operator fun invoke(): DIBinding<*, *, DynamicActionHandlerAsyncProvider> = builder.singleton {
        DynamicActionHandlerAsyncProvider(
            instance<DeepLinkActionHandler>(),
            instance<AddToConversationWithSettingsAsyncHandler>(),
            instance<PaymentActionHandler>(),
            instance<ArchiveActionHandler>(),
            instance<UnarchiveActionHandler>(),
            instance<NativeHandlerProvider>(),
        )
    }
}
