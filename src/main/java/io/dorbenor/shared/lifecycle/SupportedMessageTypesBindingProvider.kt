/*
 * Supplies a Kodein singleton binding for SupportedMessageTypesProvider that reuses the
 * conversation helper module's instance. The builder and module are fixed at construction, so each
 * invoke call returns a new binding over them.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.communication.SupportedMessageTypesProvider
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class SupportedMessageTypesBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: ConversationHelperModule
) : () -> DIBinding<*, *, SupportedMessageTypesProvider> {

    override fun invoke(): DIBinding<*, *, SupportedMessageTypesProvider> =
        builder.singleton {
            module.supportedMessageTypesProvider
        }
}
