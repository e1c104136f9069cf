package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.AddLocalBoxDocUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Builds the use case on the box repository of the container.
 */
internal object AddLocalBoxDocUseCaseFactory : (NoArgBindingDI<Any>) -> AddLocalBoxDocUseCase {
    override fun invoke(di: NoArgBindingDI<Any>): AddLocalBoxDocUseCase = AddLocalBoxDocUseCase(di.instance())
}
