/*
 * Builds the Kodein singleton binding for AddToConversationWithSettingsAsyncHandler. Calling an
 * instance returns a Singleton that takes its scope, context type and explicit-context flag from
 * the given builder, and hands construction to AddToConversationWithSettingsAsyncHandlerFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class AddToConversationWithSettingsAsyncHandlerBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, AddToConversationWithSettingsAsyncHandler> {
    /**
     * With sync set to true, Kodein serialises the first creation, so concurrent first retrievals
     * still run the factory only once. The type token read from the TypeReference subclass keys
     * the binding.
     */
    override fun invoke(): DIBinding<*, *, AddToConversationWithSettingsAsyncHandler> = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = GenericJVMTypeTokenDelegate(
            typeToken(AddToConversationWithSettingsAsyncHandlerTypeReference().superType) as JVMTypeToken<AddToConversationWithSettingsAsyncHandler>,
            AddToConversationWithSettingsAsyncHandler::class.java
        ),
        sync = true,
        creator = AddToConversationWithSettingsAsyncHandlerFactory
    )
}
