package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Builds the use case on the box repository of the container and the app's network status.
 */
internal object RemoveBoxDocumentsMarkedOfflineUseCaseFactory : (NoArgBindingDI<Any>) -> RemoveBoxDocumentsMarkedOfflineUseCase {
    override fun invoke(di: NoArgBindingDI<Any>): RemoveBoxDocumentsMarkedOfflineUseCase =
        RemoveBoxDocumentsMarkedOfflineUseCase(di.instance(), AppInstance.networkStatusProvider)
}
