/*
 * Supplies a Kodein singleton binding for ConversationsEditorApiCallHelper; invoking this object
 * yields the binding, whose creator runs once and wraps the container's BaseKtorHttpHelper.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ConversationsEditorApiCallHelper
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class ConversationsEditorApiCallHelperBinding(private val builder: DI.MainBuilder) :
    () -> DIBinding<*, *, ConversationsEditorApiCallHelper> {
    override fun invoke(): DIBinding<*, *, ConversationsEditorApiCallHelper> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<ConversationsEditorApiCallHelper>(), null, true) {
            // BaseKtorHttpHelper is resolved only when the singleton is first built, so a missing
            // binding fails there, not at registration.
            ConversationsEditorApiCallHelper(instance<BaseKtorHttpHelper>())
        }
}
