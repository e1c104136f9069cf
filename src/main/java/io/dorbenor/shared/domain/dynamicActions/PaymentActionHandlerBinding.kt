/*
 * Builds the Kodein singleton binding for PaymentActionHandler from the DI builder's scope and
 * context settings. The created type comes from PaymentActionHandlerSingletonTypeRef, and
 * instances come from PaymentActionHandlerFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.PaymentActionHandler
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class PaymentActionHandlerBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, PaymentActionHandler> {

    /**
     * The null and true arguments fill the reference-maker and sync parameters, and each invoke
     * call returns a new binding object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): DIBinding<*, *, PaymentActionHandler> {
        // same as `singleton { }`
        return Singleton(builder.scope, builder.contextType, builder.explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(PaymentActionHandlerSingletonTypeRef().superType) as JVMTypeToken<PaymentActionHandler>,
                PaymentActionHandler::class.java
            )
        , null,
        true,
        PaymentActionHandlerFactory)
    }

}
