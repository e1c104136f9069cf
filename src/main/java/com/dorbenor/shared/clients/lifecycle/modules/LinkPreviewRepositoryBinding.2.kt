package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Builds the LinkPreviewRepository binding with scope and context taken from the enclosing
 * builder, so it follows that module's settings.
 */
internal class LinkPreviewRepositoryBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, LinkPreviewRepository> {
    override fun invoke(): DIBinding<*, *, LinkPreviewRepository> {
        val creator: (NoArgBindingDI<Any>) -> LinkPreviewRepository = LinkPreviewRepositoryFactory
        val scope = builder.scope
        val contextType = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous subclass keeps the generic argument at runtime; on the JVM the token is a
        // JVMTypeToken.
        val objType = typeToken(object : TypeReference<LinkPreviewRepository>() {}.superType) as JVMTypeToken<LinkPreviewRepository>
        // Null keeps the default reference; true synchronizes creation so concurrent first lookups
        // share one instance.
        return Singleton(scope, contextType, explicitContext, GenericJVMTypeTokenDelegate(objType, LinkPreviewRepository::class.java), null, true, creator)
    }
}
