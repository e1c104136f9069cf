/*
 * Builds the Kodein singleton binding for CompanyServicesActionAsyncCreator, taking scope and
 * context settings from the DI builder it is constructed with. Invoking it returns a Singleton
 * whose created type comes from CompanyServicesActionAsyncCreatorTypeRef and whose instances come
 * from CompanyServicesActionAsyncCreatorFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.CompanyServicesActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class CompanyServicesActionAsyncCreatorBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, CompanyServicesActionAsyncCreator> {

    /**
     * The null and true arguments fill the reference-maker and sync parameters, and each call to
     * invoke builds a new binding object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, CompanyServicesActionAsyncCreator> {
        // same as `singleton { }`

        return Singleton(
            builder.scope, builder.contextType, builder.explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(CompanyServicesActionAsyncCreatorTypeRef().superType) as JVMTypeToken<CompanyServicesActionAsyncCreator>,
                CompanyServicesActionAsyncCreator::class.java
            ),
            null,
            true,
            CompanyServicesActionAsyncCreatorFactory
        )
    }

}
