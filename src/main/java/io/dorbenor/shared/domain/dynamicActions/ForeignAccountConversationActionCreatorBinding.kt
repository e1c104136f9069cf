/*
 * Binds ForeignAccountConversationActionCreator as a synchronized, default-reference singleton in
 * the builder's scope. ForeignAccountConversationActionCreatorFactory builds it on first lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * The builder is kept as a property, and its scope and context settings are read on each invoke
 * rather than at construction.
 */
class ForeignAccountConversationActionCreatorBinding(val builder: DI.Builder) : () -> DIBinding<*, *, ForeignAccountConversationActionCreator> {
    /**
     * The typeToken result is cast unchecked to JVMTypeToken, and the delegate pairs that full
     * type with the raw class.
     */
    override fun invoke(): DIBinding<*, *, ForeignAccountConversationActionCreator> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            GenericJVMTypeTokenDelegate(typeToken(ForeignAccountConversationActionCreatorTypeReference().superType) as JVMTypeToken<ForeignAccountConversationActionCreator>, ForeignAccountConversationActionCreator::class.java),
            null,
            true,
            ForeignAccountConversationActionCreatorFactory,
        )
}
