/*
 * Creates AddAnalysisImprovementUseCase without using the DI argument, reading
 * AppInstance.conversationHelperAsyncService only when the singleton is first built, so that
 * service must be set beforehand.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddAnalysisImprovementUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

internal object AddAnalysisImprovementUseCaseFactory : (NoArgBindingDI<Any>) -> AddAnalysisImprovementUseCase {
    override fun invoke(it: NoArgBindingDI<Any>) = AddAnalysisImprovementUseCase(
        asyncService = AppInstance.conversationHelperAsyncService,
)
}
