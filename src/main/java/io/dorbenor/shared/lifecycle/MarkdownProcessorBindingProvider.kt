/*
 * Supplies a Kodein singleton binding for MarkdownProcessorProvider that reuses the conversation
 * helper module's instance. Calling invoke only creates the binding, and the module is read later,
 * on the first lookup.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class MarkdownProcessorBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: ConversationHelperModule
) : () -> DIBinding<*, *, MarkdownProcessorProvider> {

    override fun invoke(): DIBinding<*, *, MarkdownProcessorProvider> =
        builder.singleton {
            module.markdownProcessorProvider
        }
}
