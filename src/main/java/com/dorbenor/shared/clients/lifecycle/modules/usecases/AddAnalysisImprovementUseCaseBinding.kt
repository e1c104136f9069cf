/*
 * Builds the Kodein singleton binding for AddAnalysisImprovementUseCase from a DI.Builder's scope
 * and context. It is keyed by the generic type captured in AddAnalysisImprovementUseCaseTypeToken,
 * and AddAnalysisImprovementUseCaseFactory creates the instance. The suppressions allow calls to
 * Kodein members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddAnalysisImprovementUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class AddAnalysisImprovementUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, AddAnalysisImprovementUseCase> {
    /**
     * The null and true arguments fill Kodein's reference-maker and sync slots, so the default
     * reference kind is used and the one-time creation is synchronized.
     */
    override fun invoke() = Singleton<Any, AddAnalysisImprovementUseCase>(
        builder.scope,
        builder.contextType,
        builder.explicitContext,
        GenericJVMTypeTokenDelegate(typeToken(AddAnalysisImprovementUseCaseTypeToken().superType) as JVMTypeToken<AddAnalysisImprovementUseCase>, AddAnalysisImprovementUseCase::class.java),
        null,
        true,
        AddAnalysisImprovementUseCaseFactory
    )
}
