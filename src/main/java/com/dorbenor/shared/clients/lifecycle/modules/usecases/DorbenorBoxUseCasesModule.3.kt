package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RegisterNewBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Each use case is a lazy singleton, built on first retrieval and then shared. The AppInstance
 * values are read at that moment, so they must be ready before any of these is requested.
 */
val dorbenorBoxUseCasesModule = DI.Module("DorbenorBoxUseCasesModule") {
    bind<AddBoxDocUseCase> {
        singleton {
            // instance() resolves by parameter type; without a binding for it, retrieval fails at
            // runtime.
            AddBoxDocUseCase(
                instance(),
                AppInstance.apiCallHelper.dorbenorBoxApi,
                AppInstance.networkStatusProvider
            )
        }
    }

    bind<MoveBoxDocUseCase> {
        singleton {
            MoveBoxDocUseCase(
                instance(),
                AppInstance.apiCallHelper.dorbenorBoxApi,
                AppInstance.networkStatusProvider
            )
        }
    }

    bind<RegisterNewBoxUseCase> {
        singleton {
            RegisterNewBoxUseCase(
                instance(),
                AppInstance.apiCallHelper.dorbenorBoxApi,
                AppInstance.networkStatusProvider
            )
        }
    }

    // Unlike the others, this use case gets no box API, only network status.
    bind<RemoveBoxDocumentsMarkedOfflineUseCase> {
        singleton {
            RemoveBoxDocumentsMarkedOfflineUseCase(
                instance(),
                AppInstance.networkStatusProvider
            )
        }
    }
}
