/*
 * Invoking the binding object produces a Singleton whose created type pairs the full generic token
 * captured by BoxSortCriteriaProviderType with the raw Java class. The instance itself comes from
 * BoxSortCriteriaProviderFactory when the singleton is first resolved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.BoxSortCriteriaProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Builds the singleton binding for BoxSortCriteriaProvider within the builder's scope and context.
internal class BoxSortCriteriaProviderBinding(private val receiver: DI.Builder): () -> DIBinding<*, *, BoxSortCriteriaProvider> {
    /**
     * The cast is unchecked since typeToken is not typed to BoxSortCriteriaProvider.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, BoxSortCriteriaProvider> = with(receiver) {
        // sync = true synchronizes first creation so racing threads get one provider; refMaker =
        // null passes no custom reference maker.
        Singleton(scope = scope, contextType = contextType, explicitContext = explicitContext, createdType = GenericJVMTypeTokenDelegate(typeToken(BoxSortCriteriaProviderType().superType) as JVMTypeToken<BoxSortCriteriaProvider>, BoxSortCriteriaProvider::class.java), refMaker = null, sync = true, creator = BoxSortCriteriaProviderFactory)
    }
}
