package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Builds the use case on the conversation repository of the container.
 */
internal object FetchConvCountWithCompanyUseCaseFactory : (NoArgBindingDI<Any>) -> FetchConvCountWithCompanyUseCase {
    override fun invoke(di: NoArgBindingDI<Any>): FetchConvCountWithCompanyUseCase = FetchConvCountWithCompanyUseCase(di.instance())
}
