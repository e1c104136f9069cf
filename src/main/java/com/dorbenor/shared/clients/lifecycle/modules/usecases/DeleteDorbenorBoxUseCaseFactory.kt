/*
 * Builds DeleteDorbenorBoxUseCase from AppInstance's apiCallHelper.dorbenorBoxApi and
 * networkStatusProvider; the di argument is never read, so neither dependency comes from the
 * container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI

object DeleteDorbenorBoxUseCaseFactory: (NoArgBindingDI<*>) -> DeleteDorbenorBoxUseCase {
    override fun invoke(di: NoArgBindingDI<*>): DeleteDorbenorBoxUseCase = with(AppInstance) { DeleteDorbenorBoxUseCase(apiCallHelper.dorbenorBoxApi, networkStatusProvider) }
}
