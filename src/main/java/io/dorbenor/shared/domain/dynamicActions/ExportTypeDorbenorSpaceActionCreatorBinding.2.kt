@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ExportTypeDorbenorSpaceActionCreator

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Supplies the singleton binding for ExportTypeDorbenorSpaceActionCreator, taking scope and context
 * from the enclosing builder so it behaves like a binding declared in that module.
 */
internal class ExportTypeDorbenorSpaceActionCreatorBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, ExportTypeDorbenorSpaceActionCreator> {
    /**
     * sync = true makes creation synchronized, so concurrent first lookups still build one creator
     * through ExportTypeDorbenorSpaceActionCreatorFactory.
     */
    override fun invoke(): DIBinding<*, *, ExportTypeDorbenorSpaceActionCreator> = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = GenericJVMTypeTokenDelegate(
            typeToken(ExportTypeDorbenorSpaceActionCreatorTypeReference().superType) as JVMTypeToken<ExportTypeDorbenorSpaceActionCreator>,
            ExportTypeDorbenorSpaceActionCreator::class.java
        ),
        sync = true,
        creator = ExportTypeDorbenorSpaceActionCreatorFactory
    )
}
