/*
 * Registers SetPagesInDocUseCase in the DI builder as a singleton that SetPagesInDocUseCaseFactory
 * builds the first time it is requested and that is shared afterwards.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.SetPagesInDocUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class SetPagesInDocUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, SetPagesInDocUseCase> {
    override fun invoke(): DIBinding<*, *, SetPagesInDocUseCase> = builder.singleton(creator = SetPagesInDocUseCaseFactory)
}
