/*
 * Registers UpdatePhoneNumberUseCase as a Kodein singleton in the builder's scope and context,
 * keyed by the type captured in UpdatePhoneNumberUseCaseTypeRef. UpdatePhoneNumberUseCaseFactory
 * creates the one instance on first retrieval. The suppressions allow use of Kodein members that
 * are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class UpdatePhoneNumberUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, UpdatePhoneNumberUseCase> {
    /**
     * The null and true arguments select Kodein's default reference kind and synchronized
     * creation, so concurrent first lookups share one instance.
     */
    override fun invoke() = Singleton<Any, UpdatePhoneNumberUseCase>(
        builder.scope,
        builder.contextType,
        builder.explicitContext,
        GenericJVMTypeTokenDelegate(typeToken(UpdatePhoneNumberUseCaseTypeRef().superType) as JVMTypeToken<UpdatePhoneNumberUseCase>, UpdatePhoneNumberUseCase::class.java),
        null,
        true,
        UpdatePhoneNumberUseCaseFactory
    )
}
